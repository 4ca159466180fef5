/*
 * Base MVP presenter that keeps the attached view and collects its RxJava subscriptions in one
 * CompositeSubscription.
 */
package community.haier.com.base.basenet;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds the attached view and the presenter's requests; detachView drops the view and
 * unsubscribes every request still running.
 */
public class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    private V mvpView;
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void detachView() {
        this.mvpView = null;
        // clear unsubscribes everything but keeps the composite usable, so the presenter can be
        // attached and subscribe again.
        mCompositeSubscription.clear();
    }

    public V getBaseView() {
        return mvpView;
    }
}

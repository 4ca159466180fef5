/*
 * Presenter contract: attachView binds a view and detachView releases it.
 */
package community.haier.com.base.basenet;

public interface IBasePresenter<V extends IBaseView> {

    /**
     * baseView的绑定
     *
     * @param mvpView
     */
    void attachView(V mvpView);

    /**
     * 解除绑定界面
     */
    void detachView();
}

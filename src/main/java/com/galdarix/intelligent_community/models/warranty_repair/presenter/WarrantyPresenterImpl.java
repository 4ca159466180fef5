/*
 * Runs the model's price lookup and repair submission on the io scheduler and delivers their
 * results on the Android main thread. A success code calls the matching WarrantyView method. Any
 * other code, or an error in the stream, calls onFailure with the server's message or the
 * network-error string. Each subscription is added to mCompositeSubscription, which comes from
 * BasePresenter. The view passed in must implement WarrantyView, because both success paths cast
 * to it.
 */
package com.galdarix.intelligent_community.models.warranty_repair.presenter;

import android.content.Context;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.warranty_repair.model.WarrantyModelImpl;
import com.galdarix.intelligent_community.models.warranty_repair.view.WarrantyView;
import com.galdarix.intelligent_community.models.warranty_repair.warrantyprice.PriceResult;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.BaseResult;
import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.basenet.IBaseView;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 保修功能的实现
 */
public class WarrantyPresenterImpl extends BasePresenter<IBaseView> implements WarrantyPresenter {
    /**
     * Receives every result. It is cast to WarrantyView on success, so a plain IBaseView throws
     * ClassCastException at the first successful reply.
     */
    private IBaseView baseView;
    /**
     * Used only to read the net_error string for failure messages.
     */
    private Context context;
    /**
     * The shared model instance, so every presenter issues its requests through the same
     * WarrantyModelImpl.
     */
    private WarrantyModelImpl warrantyModel = WarrantyModelImpl.getInstance();

    public WarrantyPresenterImpl(Context context, IBaseView baseView) {
        this.baseView = baseView;
        this.context = context;
    }

    /**
     * 获取保修价格
     *
     * @param community_id 小区id
     */
    @Override
    public void getPrice(String ANZHU_URL, String community_id) {
        mCompositeSubscription.add(warrantyModel.getPrice(HttpConstant.ANZHUSERVER, community_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PriceResult>() {
                    // Nothing runs on completion, because every result is handled in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing failure shows the generic network-error text,
                        // with an empty first argument.
                        baseView.onFailure("", context.getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(PriceResult result) {
                        // Only a retCode equal to HttpConstant.SucCode counts as success, and only
                        // then does the view receive the price data.
                        if (result.getRetCode().equals(HttpConstant.SucCode)) {
                            ((WarrantyView) baseView).getPrice(result);
                        } else {
                            // For any other code, the server's retInfo is shown to the user as it
                            // stands.
                            baseView.onFailure("", result.getRetInfo());
                        }
                    }
                }));
    }

    /**
     * 提交保修订单
     *
     * @param if_home    是否在家
     * @param open_id    openid
     * @param room_id    房间id
     * @param photo      照片数组
     * @param desc       问题描述
     * @param other_time 预计时间
     */
    @Override
    public void addRepair(String ANZHU_URL, int if_home, String open_id, String room_id, List<String> photo, String desc, String other_time) {
        // The base URL passed in is forwarded unchanged to the model.
        mCompositeSubscription.add(warrantyModel.addRepair(ANZHU_URL,if_home, open_id,  room_id,  photo,  desc,  other_time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Same handling as in getPrice, but called through the WarrantyView cast.
                    @Override
                    public void onError(Throwable e) {
                        ((WarrantyView) baseView).onFailure("", context.getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(BaseResult result) {

                        // A success code only notifies the view, because no data from the reply is
                        // passed on.
                        if (result.getRetCode().equals(HttpConstant.SucCode)) {
                            ((WarrantyView) baseView).addRepair();
                        } else {
                            baseView.onFailure("", result.getRetInfo());
                        }
                    }
                }));
    }
}

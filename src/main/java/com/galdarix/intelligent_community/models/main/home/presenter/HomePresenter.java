/*
 * Lists the home-screen requests a presenter starts; each method returns nothing and, in
 * HomePresenterImpl, delivers its result or failure to the view asynchronously instead of to the
 * caller.
 */
package com.galdarix.intelligent_community.models.main.home.presenter;

import com.galdarix.intelligent_community.bean.UserCommunityBody;

public interface HomePresenter {
    void advertise(String url, String commId);

    void telephone(String url, String commId);

    void service(String url, String commId);

    void tuangou(String url, String commId, String limit, String offset);

    void channel(String url, UserCommunityBody userCommunityBody);

    void message(String url, String roomId, String userID);

    void menjin(String url, Long userName);

    void carStatus(String url, Long userName, Long commId, Long roomId);

    void lockCar(String url, Long userName, Long commId, Long roomId);

    void unlockCar(String url, Long userName, Long commId, Long roomId);

    void isBindHouse(String url, String userId, String status);

    void wuyeguanjia(String url, UserCommunityBody body);

    /**
     * Takes the same five strings as HomeModel.newLogin, in the same order.
     */
    void newLogin(String url, String moblie, String token, String userName, String userId);
}

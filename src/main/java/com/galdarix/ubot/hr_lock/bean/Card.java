/*
 * Gson bean for one door card entry, read and written under the JSON keys cardnum and card. The
 * @Expose marks only matter when Gson is built to skip unmarked fields.
 */
package com.galdarix.ubot.hr_lock.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 门卡，键名同 Password(passwordnum/password) 和 Figure(figurenum/figure)
 */
public class Card {

    @SerializedName("cardnum")
    @Expose
    private String cardnum;
    @SerializedName("card")
    @Expose
    private String card;

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }
}

/*
 * Request payload for a user's identity details: document type, name, card number, birth date,
 * sex, a card picture list and an expiry date. Every field is assigned only through the
 * constructor, which takes them in declaration order; cardPictures is a raw List, so its element
 * type is unchecked.
 */
package com.galdarix.intelligent_community.models.secom.body;

import java.io.Serializable;
import java.util.List;

public class SecomInfoBody implements Serializable {
    private String userId;
    private String documentType;
    private String userName;
    private String cardNumber;
    private String userBirth;
    private String userSex;
    private List cardPictures;
    private String cardExpirydate;

    public SecomInfoBody(String userId, String documentType, String userName, String cardNumber, String userBirth, String userSex, List cardPictures, String cardExpirydate) {
        this.userId = userId;
        this.documentType = documentType;
        this.userName = userName;
        this.cardNumber = cardNumber;
        this.userBirth = userBirth;
        this.userSex = userSex;
        this.cardPictures = cardPictures;
        this.cardExpirydate = cardExpirydate;
    }
}

/*
 * Collects a visitor invitation: the owner's community, id, name, mobile and address, the chosen
 * entrance guard, and the visitor's status, date, phone and car number. Every field is a String,
 * so ids, dates and statuses travel as text in whatever form the caller writes, and nothing here
 * validates or converts them. There is only the default constructor, so all fields begin null and
 * are set one by one through the setters before the body is serialised.
 */
package com.galdarix.intelligent_community.models.visitorinvite.body;

/**
 * Request body of the community server (JSON via Gson): keys are the field names.
 */
public class SaveVisitorBody {
    private String communityId;
    private String ownerId;
    private String ownerName;
    private String ownerMobile;
    private String ownerAddress;
    /**
     * The guard's id and name are set separately; nothing keeps the two consistent, so the caller
     * must take both from the same guard.
     */
    private String entranceGuardId;
    private String entranceGuardName;
    /**
     * Status is text, not a number; the allowed values are not fixed by this class.
     */
    private String visitantStatus;
    /**
     * Date as text; its format is whatever the caller writes, with no parsing here.
     */
    private String visitantDate;
    private String visitantTelephone;
    /**
     * Nothing forces carNumber to be set, so it may stay null.
     */
    private String carNumber;

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }

    public String getEntranceGuardId() {
        return entranceGuardId;
    }

    public void setEntranceGuardId(String entranceGuardId) {
        this.entranceGuardId = entranceGuardId;
    }

    public String getEntranceGuardName() {
        return entranceGuardName;
    }

    public void setEntranceGuardName(String entranceGuardName) {
        this.entranceGuardName = entranceGuardName;
    }

    public String getVisitantStatus() {
        return visitantStatus;
    }

    public void setVisitantStatus(String visitantStatus) {
        this.visitantStatus = visitantStatus;
    }

    public String getVisitantDate() {
        return visitantDate;
    }

    public void setVisitantDate(String visitantDate) {
        this.visitantDate = visitantDate;
    }

    public String getVisitantTelephone() {
        return visitantTelephone;
    }

    public void setVisitantTelephone(String visitantTelephone) {
        this.visitantTelephone = visitantTelephone;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }
}

/*
 * Holds one row of the "addresses" table as nine persisted fields, filled by the constructor, the
 * setters or AddressDao.readEntity. It also carries a reference name, phone, delivery options,
 * remarks and a primary flag that live only in memory. attachToSession sets daoRef from the
 * session; updateInDao, deleteFromDao, refreshFromDao, toJson and save all go through it and throw
 * DaoException while it is null. Several setters are aliases that forward to the persisted
 * setters, and the nested comparator orders addresses by lastUsedTimestamp.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.addresses.DeliveryOption;

import de.greenrobot.dao.AbstractEntity;
import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import java.util.Comparator;

/**
 * Entity mapped to table "addresses".
 */
public class Address extends AbstractEntity {

    private String id;
    private Integer addressId;
    private String addressDetails;
    private String landmark;
    private Double latitude;
    private Double longitude;
    private String localityName; // this is the formatted address of the area that the address has come from
    private String localityId; // this is the id of the area that the address has come from
    private int lastUsedTimestamp; // this is used for ordering the addresses depending on when they've been used


    /**
     * Not persisted; these only reach JSON through onAfterToJson(JSONObject).
     */
    public String referenceName;
    public String referencePhoneNumber;
    List<DeliveryOption> deliveryOptions;
    String remarks;
    private boolean primary;

    /**
     * Being transient, this field is left out of Java serialization, so a deserialized Address
     * stays detached until attachToSession runs again.
     */
    private transient AddressDao daoRef;


    public Address() {
    }

    /**
     * The argument order matches the column order read by AddressDao.readEntity;
     * formattedLocalityAddress is stored as localityName.
     */
    public Address(String id, Integer addressId, String addressDetails, String landmark, Double latitude, Double longitude, String formattedLocalityAddress, String localityId, int lastUsedTimestamp) {
        this.id = id;
        this.addressId = addressId;
        this.addressDetails = addressDetails;
        this.landmark = landmark;
        this.latitude = latitude;
        this.longitude = longitude;
        this.localityName = formattedLocalityAddress;
        this.localityId = localityId;
        this.lastUsedTimestamp = lastUsedTimestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public String getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(String addressDetails) {
        this.addressDetails = addressDetails;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getLocalityName() {
        return localityName;
    }

    public void setLocalityName(String localityName) {
        this.localityName = localityName;
    }

    public String getLocalityId() {
        return localityId;
    }

    public void setLocalityId(String localityId) {
        this.localityId = localityId;
    }

    public int getLastUsedTimestamp() {
        return lastUsedTimestamp;
    }

    public void setLastUsedTimestamp(int lastUsedTimestamp) {
        this.lastUsedTimestamp = lastUsedTimestamp;
    }

    public void updateInDao() {
        if (daoRef == null) throw new DaoException("Entity is detached from DAO context");
        daoRef.update(this);
    }

    public void deleteFromDao() {
        if (daoRef == null) throw new DaoException("Entity is detached from DAO context");
        daoRef.delete(this);
    }

    public void refreshFromDao() {
        if (daoRef == null) throw new DaoException("Entity is detached from DAO context");
        daoRef.refresh(this);
    }

    /**
     * Delegates to AddressDao.toJSONObject, which writes the non-null columns and then calls
     * onAfterToJson for the reference fields; that method does not read the second argument.
     */
    public JSONObject toJson() {
        if (daoRef == null) throw new DaoException("Entity is detached from DAO context");
        return daoRef.toJSONObject(this, true);
    }

    /**
     * Appends the landmark after a comma only when it is non-null and non-empty. Example: details
     * "12 Hill Rd" with landmark "Near park" give "12 Hill Rd, Near park", while an empty landmark
     * leaves "12 Hill Rd".
     */
    public String getDisplayAddress() {

        String formattedAddress = getAddressDetails();

        if (getLandmark() != null && getLandmark().length() > 0) {
            formattedAddress += ", " + getLandmark();
        }

        return formattedAddress;
    }

    public String getLocalityNameText() {
        return getLocalityName();
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public boolean isPrimary() {
        return primary;
    }


    /**
     * Passing null detaches the entity, after which the DAO-backed methods throw DaoException.
     */
    public void attachToSession(DaoSession session) {
        daoRef = session != null ? session.getAddressDao() : null;
    }

    /**
     * putOpt skips null values, so an unset reference name or phone adds no key. A JSONException
     * is printed, and the output keeps whatever was already added.
     */
    @Override
    public void onAfterToJson(JSONObject output) {
        super.onAfterToJson(output);
        try {
            output.putOpt("reference_name", referenceName);
            output.putOpt("reference_phone_number", referencePhoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }

    public void setReferencePhoneNumber(String referencePhoneNumber) {
        this.referencePhoneNumber = referencePhoneNumber;
    }

    public List<DeliveryOption> getDeliveryOptions() {
        return deliveryOptions;
    }

    public void setDeliveryOptions(List<DeliveryOption> deliveryOptions) {
        this.deliveryOptions = deliveryOptions;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * This is a raw Comparator that casts each argument to Address, so sorting a list that holds
     * other types throws ClassCastException.
     */
    public static class PreviouslySearchedComparator implements Comparator {

    @Override
    public int compare(Object firstObject, Object secondObject) {

    return compareByLastUsedTimestamp((Address) firstObject, (Address) secondObject);
    }


    // Nulls sort last, otherwise the most recently used address comes first.
    public int compareByLastUsedTimestamp(Address first, Address second) {

            if (first == null) {
            return 1;
            }
            if (second == null) {
            return -1;
            }

            // The sign of the difference sets the order. Example: first used at 100 and second at
            // 250 gives 150, a positive result, so first sorts after the more recent second.
            return second.getLastUsedTimestamp() - first.getLastUsedTimestamp();
            }
            }

    /** The locality the address lies in, by which delivery areas are looked up. */
    public String getAreaId() {
        return getLocalityId();
    }

    /**
     * Each alias setter writes straight through to an existing field, so, for example, setName and
     * setReferenceName change the same value.
     */
    public void setAddressLine1(String addressLine1) {
        setAddressDetails(addressLine1);
    }

    public void setName(String name) {
        setReferenceName(name);
    }

    public void setPhone(String phone) {
        setReferencePhoneNumber(phone);
    }

    /** Deliverable addresses are the primary ones, shown enabled in the address list. */
    public void setDeliverable(boolean deliverable) {
        setPrimary(deliverable);
    }

    public void setLocalityDescription(String localityDescription) {
        setLocalityName(localityDescription);
    }

    public void setTimestamp(int timestamp) {
        setLastUsedTimestamp(timestamp);
    }

    /** Writes the changed address back to its row. */
    public void save() {
        // The entity must be attached, because this goes through updateInDao.
        updateInDao();
    }
}

/*
 * Holds a searchable place as a greenDAO entity: its name, optional Google place id, coordinates
 * and last-used time. It also carries in-memory flags and scores that LocalityDao does not store.
 * isSameLocation matches by id, then place id, then name. The short and secondary names split the
 * stored name at its first comma, and isSublocality and isUnresolved classify the place from its
 * type or stored fields.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;

import java.util.Arrays;
import java.util.List;

public class Locality extends AbstractEntity {
    /**
     * pinned and previouslySearched are never bound by LocalityDao. previouslySearched feeds the
     * previously-searched comparator.
     */
    public boolean pinned = false;
    public boolean previouslySearched = false;
 
    private String id;
    private String name;
    private String placeId;
    private Double latitude;
    private Double longitude;
    private Boolean bigLocality;
    /**
     * Primitive, so it defaults to 0 and is always written and read. The comparator uses it as
     * recency.
     */
    private int lastUsedTimestamp;

    private Locality$GooglePlaceType placeType;

    /**
     * Set by attachSession; transient, so it is left out of Java serialization.
     */
    private transient LocalityDao dao;


    public Locality(String id, String name, String placeId, Double latitude, Double longitude, Boolean bigLocality, int lastUsedTimestamp) {
        this.id = id;
        this.name = name;
        this.placeId = placeId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.bigLocality = bigLocality;
        this.lastUsedTimestamp = lastUsedTimestamp;
    }

    public Locality() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachSession(DaoSession daoSession) {
        dao = daoSession != null ? daoSession.getLocalityDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String place_id) {
        this.placeId = place_id;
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

    public Boolean getBigLocality() {
        return bigLocality;
    }

    public void setBigLocality(Boolean bigLocality) {
        this.bigLocality = bigLocality;
    }

    public int getLastUsedTimestamp(){
        return lastUsedTimestamp;
    }

    public void setLastUsedTimestamp(int lastUsedTimestamp){
        this.lastUsedTimestamp = lastUsedTimestamp;
    }

    public String toString(){
        return name!=null?name:"";
    }

    /**
     * The two lists differ only in that typesWithoutRoute leaves out route, apart from the order
     * of establishment and neighborhood.
     */
    public static List<String> typesWithRoute = Arrays.asList(
                                                "sublocality_level_3",
                                                "sublocality_level_2",
                                                "sublocality_level_1",
                                                "route",
                                                "neighborhood",
                                                "establishment"
                                                     );

    public static List<String> typesWithoutRoute = Arrays.asList(
            "sublocality_level_3",
            "sublocality_level_2",
            "sublocality_level_1",
            "establishment",
            "neighborhood"
    );

    /**
     * Only the first field present on both sides decides. Two localities with non-null but
     * different ids are not the same even when their place ids match, and a null argument gives
     * false.
     */
    public boolean isSameLocation(Locality otherLocality){
        boolean sameLocation = false;
        String otherLocalityId = otherLocality!=null?otherLocality.getId():null;
        if(otherLocality != null){
            if(getId() != null && otherLocalityId != null){
                sameLocation = (getId().equalsIgnoreCase(otherLocalityId));
            }
            else if(getPlaceId() != null && otherLocality.getPlaceId() != null){
                sameLocation = (getPlaceId().equalsIgnoreCase(otherLocality.getPlaceId()));
            }
            else if(getName() != null && otherLocality.getName() != null){
                sameLocation = (getName().equalsIgnoreCase(otherLocality.getName()));
            }
        }
        return sameLocation;
    }

    /**
     * Requires a non-null name. For "Park Street, Central, Town" it returns "Park Street", and a
     * name with no comma is returned whole.
     */
    public String getShortName(){
        String shortName = getName();
        if(shortName.contains(",")){
            shortName =shortName.substring(0, shortName.indexOf(','));
            shortName = shortName.trim();
        }
        return shortName;
    }

    /**
     * Returns everything after the first comma, trimmed, so "Park Street, Central, Town" gives
     * "Central, Town". A name with no comma gives an empty result, and the name must not be null.
     */
    public String getSecondaryName(){
        String secondaryName = getName();
        if(secondaryName.contains(",")){
            secondaryName =secondaryName.substring(secondaryName.indexOf(',')+1);
            secondaryName = secondaryName.trim();
        }
        else{
            secondaryName = "";
        }
        return secondaryName;
    }

    public Locality$GooglePlaceType getPlaceType() {
        return placeType;
    }

    public void setPlaceType(Locality$GooglePlaceType type) {
        this.placeType = type;
    }

    /**
     * This entry has id -1 and no place id or coordinates, so isUnresolved returns true for it
     * until coordinates are set.
     */
    public static Locality createCurrentLocation(){
        Locality currentLocation = new Locality();
        currentLocation.setId("-1");
        currentLocation.setName("Current Location");

        return currentLocation;
    }


    /**
     * A known place type wins, and only SUBLOCALITY_LEVEL1 counts; LEVEL2 and LEVEL3 give false.
     * Without a type, the bigLocality flag decides, and the result is false when that flag is null
     * too.
     */
    public boolean isSublocality(){
        boolean isSublocality = false;
        Locality$GooglePlaceType type = getPlaceType();
        if(type!= null){
            isSublocality = (type == Locality$GooglePlaceType.SUBLOCALITY_LEVEL1);
        }
        else if(getBigLocality()!= null){
            isSublocality = getBigLocality();
        }
        return isSublocality;
    }

    /**
     * A locality is resolved by a place id or by both coordinates. One with latitude but no
     * longitude and no place id is unresolved.
     */
    public boolean isUnresolved(){
        return ((getPlaceId() == null) && ((getLatitude()==null) || (getLongitude()==null)));
    }

    public void setRelevance(float relevance){
        this.relevance = relevance;
    }

    public float getRelevance(){
        return this.relevance;
    }

    public float relevance;

    /** Accuracy in metres of a locality made from a device location; 0 when unknown. */
    private transient float accuracy;

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * Area and city are the two halves of the name split at its first comma, so both need a
     * non-null name.
     */
    public String getAreaName() {
        return getShortName();
    }

    public String getCityName() {
        return getSecondaryName();
    }
}

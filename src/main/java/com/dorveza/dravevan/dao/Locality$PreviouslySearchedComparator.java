package com.dorveza.dravevan.dao;

import java.util.Comparator;

public class Locality$PreviouslySearchedComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        return comparePreviouslySearched((Locality)object1, (Locality)object2);
    }

    /**
     * Sorts nulls last. lhs goes first when it has the newer timestamp and either side is unmarked
     * or both are marked. When it is not newer, it goes first only if it alone is previously
     * searched. Equal timestamps with equal flags, or two nulls, return 0.
     */
    public int comparePreviouslySearched(Locality lhs, Locality rhs){
        int position = 1; // 1 = rhs
        if(lhs!=null){
            if(rhs == null){
                position = -1;
            }
            else{
                if(lhs.getLastUsedTimestamp() > rhs.getLastUsedTimestamp()){
                    if(lhs.previouslySearched){
                        position = -1;
                    }
                    else if(!rhs.previouslySearched){
                        position = -1;
                    }
                }
                else if(lhs.getLastUsedTimestamp() == rhs.getLastUsedTimestamp() && lhs.previouslySearched == rhs.previouslySearched){
                    position = 0;
                }
                else if(!rhs.previouslySearched && lhs.previouslySearched){
                    position = -1;
                }
            }
        }
        else if(rhs == null){
            position = 0;
        }
        return position;

    }
}

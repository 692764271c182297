/*
 * Pairs a list of rewards with a quantity, which getRequiredCount returns unchanged as the number
 * required.
 */
package com.dorveza.dravevan.dao;

import de.greenrobot.dao.AbstractEntity;

import java.util.List;

public class RewardGroup extends AbstractEntity {
    private Integer quantity;
    private List<Reward> rewards;

    /**
     * Stores both arguments as given; either may be null.
     */
    public RewardGroup(Integer quantity, List<Reward> rewards){
        this.quantity = quantity;
        this.rewards = rewards;

    }
    public Integer getQuantity() {
        return quantity;
    }

    public List<Reward> getRewards() {
        if(rewards == null){
        }
        return rewards;
    }

    public Integer getRequiredCount() {
        return getQuantity();
    }
}

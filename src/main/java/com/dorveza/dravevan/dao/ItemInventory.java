/*
 * Holds one inventory row (id, count, item size id) and publishes its count through an RxJava
 * BehaviorSubject. Subscribers get the latest count when they subscribe, and each later change
 * made through the constructor or setInventoryCount.
 */
package com.dorveza.dravevan.dao;

import com.dorveza.dravevan.controller.DatabaseManager;

import de.greenrobot.dao.AbstractEntity;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class ItemInventory extends AbstractEntity {

    private String id;
    private Long inventoryCount;
    private String itemSizeId;

    /**
     * A null count is pushed as Integer.MAX_VALUE and any other count as its intValue. The
     * no-argument constructor pushes nothing, so its subscribers wait for the first
     * setInventoryCount.
     */
    private final BehaviorSubject<Integer> inventoryCountSubject = BehaviorSubject.create();

    private transient DaoSession daoSession;
    private transient ItemInventoryDao itemInventoryDao;

    public ItemInventory() {}

    public ItemInventory(String id, Long inventoryCount, String itemSizeId) {
        this.id = id;
        this.inventoryCount = inventoryCount;
        this.inventoryCountSubject.onNext(inventoryCount == null ? Integer.MAX_VALUE : inventoryCount.intValue());
        this.itemSizeId = itemSizeId;
    }

    // KEEP METHODS - put your code here
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        itemInventoryDao = daoSession != null ? daoSession.getItemInventoryDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getInventoryCount() {
        return inventoryCount;
    }

    public void setInventoryCount(Long inventoryCount) {
        this.inventoryCount = inventoryCount;
        this.inventoryCountSubject.onNext(inventoryCount == null ? Integer.MAX_VALUE : inventoryCount.intValue());
    }

    public String getItemSizeId() {
        return itemSizeId;
    }

    public void setItemSizeId(String itemSizeId) {
        this.itemSizeId = itemSizeId;
    }

    public static Observable<Integer> observeInventoryCount(String itemSizeId) {
        // If no row matches, or if getByItemSizeId returns null after finding several, the caller
        // gets a one-value Observable of Integer.MAX_VALUE that then completes. Otherwise the
        // caller gets the loaded instance's subject.
        ItemInventory inventory = DatabaseManager.getInstance().getItemInventoryDao().getByItemSizeId(itemSizeId);
        return inventory == null ? Observable.just(Integer.valueOf(Integer.MAX_VALUE)) : inventory.inventoryCountSubject.asObservable();
    }

    BehaviorSubject<Integer> getInventoryCountSubject() {
        return inventoryCountSubject;
    }

    public static Observable<Integer> getStockObservable(String itemSizeId) {
        return observeInventoryCount(itemSizeId);
    }
}

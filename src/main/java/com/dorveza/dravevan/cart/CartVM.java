/*
 * Builds the cart's rows and summary fields from an order group. When the group or its delivery
 * address changes, the rows are rebuilt: for each order a restaurant header, one row per item, and
 * a minimum-order notice if the subtotal falls short, then the shared add-item row last. The
 * restaurants behind those notices form a stream, and the fee text and has-items flag follow the
 * group's amount and item count. unsubscribe ends the child rows, the rows pipeline and both
 * fields.
 */
package com.dorveza.dravevan.cart;

import android.content.Context;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.dao.Address;
import com.dorveza.dravevan.dao.DeliveryArea;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.OrderGroup;
import com.dorveza.dravevan.dao.OrderItem;
import com.dorveza.dravevan.dao.Restaurant;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.magicalfridge.CartDeliveryInfoViewModel;
import com.dorveza.dravevan.tags.RxObservableField;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;

public class CartVM implements ViewModel {
    final Subscription subscription;
    /**
     * Emits true on unsubscribe, which ends the fee text and has-items streams through takeUntil.
     */
    private final BehaviorSubject<Boolean> disposed = BehaviorSubject.create();
    private OrderGroup orderGroup;
    /**
     * Rows from the latest build, kept so disposeChildren can unsubscribe them before the next
     * build or on teardown.
     */
    List<ViewModel> rows;

    public final Observable<List<ViewModel>> rowsObservable;
    public final AddNewItemVM addNewItem;
    public Observable<Restaurant> deliveryRestaurants;
    public final RxObservableField<String> deliveryFeeText;
    public final RxObservableField<Boolean> hasItems;

    public CartVM(OrderGroup orderGroup, final Context context, final CartQuantityModifyHandler handler) {
        this.orderGroup = orderGroup;

        this.addNewItem = new AddNewItemVM();

        BehaviorSubject<List<ViewModel>> subject = BehaviorSubject.create();
        this.subscription = Observable
                .combineLatest(this.orderGroup.observeChanges(), this.orderGroup.addressObservable, new Func2<OrderGroup, Address, List<ViewModel>>() {
                    @Override
                    public List<ViewModel> call(OrderGroup orderGroup, Address address) {
                        List<Order> orders = orderGroup.getOrders();
                        // Old rows are unsubscribed first, including addNewItem, whose unsubscribe
                        // does nothing, so the shared add-item row keeps working across rebuilds.
                        disposeChildren();
                        rows = new ArrayList<>();

                        for (Order order : orders) {
                            Restaurant restaurant = orderGroup.getRestaurant(order.getRestaurantId());
                            rows.add(new RestaurantInfoVM(restaurant));
                            for (OrderItem orderItem : order.getOrderItems()) {
                                OrderItemVM vm = new OrderItemVM(orderItem, context, handler);
                                rows.add(vm);
                            }

                            // The restaurant's own minimum is used, or 0 if it has none, unless a
                            // stored delivery area for the address replaces it. A minimum of 0
                            // adds no notice; with a minimum of 15, a subtotal of 12 adds a notice
                            // row and a subtotal of 15 does not.
                            Float restaurantMinimum = restaurant.getMinimumOrderAmount();
                            Float deliveryMinimum = restaurantMinimum == null ? 0 : restaurantMinimum;
                            DeliveryArea deliveryArea = null;
                            if (address != null) {
                                deliveryArea = DatabaseManager.getInstance().getDeliveryAreaDao().findByLocalityAndRestaurant(restaurant.getId(), address.getAreaId(), DeliveryArea.DeliveryType.DEFAULT);
                            }
                            if (deliveryArea != null) {
                                deliveryMinimum = deliveryArea.getMinimumOrderAmount();
                            }
                            if (deliveryMinimum != 0.0f && order.getSubtotal() < deliveryMinimum) {
                                CartDeliveryInfoViewModel viewModel = new CartDeliveryInfoViewModel(orderGroup.getRestaurant(order.getRestaurantId()), deliveryMinimum, order.getSubtotal());
                                rows.add(viewModel);
                            }
                        }

                        rows.add(addNewItem);

                        return rows;
                    }
                }).subscribe(subject);

        this.rowsObservable = subject;

        // Each row list becomes a merge of its notice rows' restaurant streams; a list with no
        // notices gives an empty merge that emits nothing.
        this.deliveryRestaurants = rowsObservable.flatMap(new Func1<List<ViewModel>, Observable<Restaurant>>() {
            @Override
            public Observable<Restaurant> call(List<ViewModel> rows) {
                List<Observable<Restaurant>> observables = new ArrayList<>();
                for (ViewModel vm : rows) {
                    if (vm instanceof CartDeliveryInfoViewModel) {
                        observables.add(((CartDeliveryInfoViewModel) vm).observeRestaurant());
                    }
                }

                return Observable.merge(observables);
            }
        });

        deliveryFeeText = new RxObservableField<>(this.orderGroup.amountObservable.takeUntil(disposed).map(new Func1<Float, String>() {
            @Override
            public String call(Float amount) {
                // A null amount is shown as a price of 0.
                return ModelUtils.formatPrice(amount == null ? 0f : amount);
            }
        }));

        hasItems = new RxObservableField<>(this.orderGroup.itemCountObservable.takeUntil(disposed).map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return (integer > 0);
            }
        }));
    }

    @Override
    public void unsubscribe() {
        // Child rows go first, then the rows pipeline, and then disposed ends the two field
        // streams.
        disposeChildren();
        this.subscription.unsubscribe();
        disposed.onNext(true);
    }

    final void disposeChildren() {
        if (rows != null) {
            for (ViewModel vm : rows) {
                vm.unsubscribe();
            }
        }
    }
}

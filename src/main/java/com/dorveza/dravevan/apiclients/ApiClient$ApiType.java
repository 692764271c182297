package com.dorveza.dravevan.apiclients;

import com.dorveza.dravevan.payment.RestaurantApiGetBankInfo;

/**
 * The registry of every API. ApiClient.call instantiates the class registered for each constant.
 * Each class must be a concrete Api with a public no-argument constructor, because newApi uses
 * reflection.
 */
public enum ApiClient$ApiType {
    SettingsSync(UserApiSettingsSync.class),
    GetGlobalSearchResults(RestaurantApiGetGlobalSearch.class),
    PlaceOrder(RestaurantApiPlaceOrder.class),
    GetAddresses(UserApiGetAddresses.class),
    PostAddress(UserApiPostAddress.class),
    UpdateAddress(UserApiUpdateAddress.class),
    DeleteAddress(UserApiDeleteAddress.class),
    GetMenu(RestaurantApiGetMenu.class),
    GetOffers(RestaurantApiGetRestaurantOffers.class),
    GetRestaurantsByIds(RestaurantApiGetRestaurantsByIds.class),
    GetPromotionRestaurantsByIds(PromotionGetRestaurantByIdsApi.class),
    LocationFromCoordinates(LocationApiGetLocationFromCoordinates.class),
    LocationGoogleAutoComplete(LocationApiGetGoogleApiAutoComplete.class),
    GetRestaurantsFromApi(RestaurantApiGetRestaurants.class),
    GetCuisinesFromServer(RestaurantApiGetCuisines.class),
    Login(UserApiLogin.class),
    ResendSms(UserApiResendSms.class),
    CallMe(UserApiCallMe.class),
    GetOrderQuestions(RestaurantOrderGetQuestionsApi.class),
    ExchangeToken(UserApiExchangeToken.class),
    OrderFeedback(RestaurantApiOrderFeedback.class),
    VerifySms(UserApiVerifySms.class),
    EditProfile(UserApiEditProfile.class),
    SampleApiForTesting(SampleApiForTesting.class),
    TrackOrder(RestaurantTrackOrderApi.class),
    PostRecordResponses(RestaurantApiSendAnswers.class),
    GetDishes(RestaurantApiGetDishes.class),
    GetNetBankingBankInfo(RestaurantApiGetBankInfo.class),
    GetDishesSearch(RestaurantApiGetDishesSearch.class),
    PromotionRestaurant(RestaurantApiGetPromotionRestaurant.class),
    CustomLocalityAutoComplete(LocalityApiCustomAutoComplete.class),
    GetRestaurantOffers(RestaurantApiGetOffers.class),
    AvailRestaurantOffers(RestaurantApiAvailRestaurantOffers.class),
    GetHomePageTabs(HomePageTabApi.class),
    GetPastOrders(RestaurantApiGetPastOrders.class),
    GetCredits(UserApiGetCredits.class),
    GetReferralInfo(UserApiGetReferralInfo.class),
    GetAddMoneyReturnUrl(RestaurantApiAddMoneyReturnUrl.class),
    GetMultiplePromotions(RestaurantApiGetMultiplePromotions.class),
    GetLatestNotifications(RestaurantApiGetLatestNotifications.class),
    GetCancelOrder(CancelOrderApi.class),
    GetRestaurantCallApi(RestaurantApiRestaurantCallFeedback.class),
    PostRequestCall(RestaurantApiRequestCall.class),
    GetRestaurantsRecommendations(RestaurantApiGetRecommendations.class),
    GetScheduledOrders(RestaurantApiGetOngoingScheduledOrders.class),
    GetChefDetails(RestaurantApiGetChefDetails.class),
    GetItemDetails(RestaurantApiGetItemDetails.class),
    GetItemReviews(ItemTopReviewsApi.class),
    GetBooking(HomeMadeBookingApi.class),
    GetHomemadeRestaurantId(HomemadeApiGetRestaurantId.class),
    PutBookingRelease(HomeMadeReleaseBookingApi.class),
    GetTags(TagApiGetTags.class),
    PutTags(TagApiPutTags.class),
    GetGreetingMessage(GetGreetingMessageApi.class),
    GetDecisionAnchors(GetDecisionAnchorApi.class),
    GetItemsInMood(GetItemsInMood.class),
    PostInvoice(InvoiceApi.class),
    PostFeedback(FeedbackSharingApi.class),
    PostWish(WishApi.class),
    PostDeliveryOption(DeliveryOptionsApi.class),
    PostUserFriends(AddUserContactsApi.class),
    GetDailyMenu(GetDailyMenuApi.class),
    GetAddons(GetAddonsApi.class),
    GetSuggestions(SearchSuggestionsApi.class),
    GetSearchResults(SearchResultApi.class),
    GetPopups(GetPopups.class)
    ;
    private Class<? extends Api> apiClass;

    private ApiClient$ApiType(Class<? extends Api> apiClass) {
        this.apiClass = apiClass;
    }

    /**
     * Returns a fresh instance per call, so argument state never leaks between requests. It
     * returns null if reflection fails.
     */
    public Api newApi() {
        try {
            return apiClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}

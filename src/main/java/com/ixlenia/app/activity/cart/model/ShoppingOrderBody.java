/*
 * Builds an order submission with fixed order, payment and source type codes, cart item ids,
 * per-store groups, greeting details and the placing location. The constructor reads the saved
 * city preference and splits it into province, city and district. addOrderItem and addOrderGroup
 * copy only ids and buyer messages from the objects passed in.
 */
package com.ixlenia.app.activity.cart.model;

import com.ixlenia.app.sharepreference.AppPrefKey;
import com.ixlenia.app.sharepreference.SpfManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingOrderBody {

    public String orderType = "2";
    public String paymentType = "1";
    public String sourceType = "2";
    public List<ShoppingOrderItem> cartItemList;
    public List<ShoppingOrderGroup> cartRequestList;
    public OrderExtractSet orderExtarctSet;
    Map<String, String> orderPlacedLocation;

    public ShoppingOrderBody() {
        cartItemList = new ArrayList<>();
        cartRequestList = new ArrayList<>();

        orderExtarctSet = new OrderExtractSet();
        orderPlacedLocation = new HashMap<>();
        // A value like A-B-C yields province A, city B and district C. A-B gives only province and
        // city, and a null value leaves the map empty.
        String locationString = SpfManager.getInstance().getValue(AppPrefKey.LOCAL_CONFIG_LOCATION_CITY);
        if (locationString != null) {
            String[] infos = locationString.split("-");//格式：广东省-深圳市-福田区
            if (infos.length > 0) {
                orderPlacedLocation.put("province", infos[0]);
                if (infos.length > 1) {
                    orderPlacedLocation.put("city", infos[1]);
                    if (infos.length > 2) {
                        orderPlacedLocation.put("district", infos[2]);
                    }
                }
            }
        }
    }

    public void addOrderItem(ShoppingOrderItem item) {
        // Only the id is copied, so other fields of the passed item do not reach the request.
        cartItemList.add(new ShoppingOrderItem(item.id));
    }

    public void addOrderGroup(ShoppingOrderGroup order) {
        // Copies just id and buyerMessage; isInvoice and postFee keep the new group's defaults.
        cartRequestList.add(new ShoppingOrderGroup().setId(order.id).setBuyerMessage(order.buyerMessage));
    }

    public void setGreeting(String coverId, String greeting, String recipient) {
        orderExtarctSet.setGreeting(coverId, greeting, recipient);
    }

    class OrderExtractSet {
        public String coverId;

        public String greeting;

        public String recipient;

        public void setGreeting(String coverId, String greeting, String recipient) {
            this.coverId = coverId;
            this.greeting = greeting;
            this.recipient = recipient;
        }
    }
}

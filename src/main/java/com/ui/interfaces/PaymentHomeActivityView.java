package com.ui.interfaces;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * @apiNote This interface is implemented by activities which is used while in-app purchase billing module <br><br>
 */
public interface PaymentHomeActivityView {

    /**
     * Callback method which returns the purchase data in the form of list<br><br>
     *
     * @param purchases is a list which consists of past and new purchase data<br><br>
     */
    void onPurchaseListReceived(List<Purchase> purchases);
}

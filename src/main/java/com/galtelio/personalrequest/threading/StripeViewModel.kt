package com.galtelio.personalrequest.threading

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.stripe.android.Stripe
import com.stripe.android.model.Card
import com.stripe.android.model.Token
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//region StripeViewModel

class StripeViewModel : ViewModel() {

    fun generateStripeCardToken(mStripe: Stripe, card: Card, stripePublishableKey: String, callback: ((Token?) -> Unit)?) {
        // Work in viewModelScope is cancelled when the ViewModel is cleared, so the callback may
        // then never run.
        viewModelScope.launch {
            try {
                // The call blocks on the network, so it runs off the main thread.
                val token = withContext(Dispatchers.IO) { mStripe.createCardTokenSynchronous(card, stripePublishableKey) }

                // With no callback, the created token is simply dropped.
                callback?.invoke(token)
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed request is reported to the caller as a null token
                callback?.invoke(null)
            }
        }
    }
}

//endregion

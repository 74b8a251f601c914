package com.galtelio.vod.ui;

import androidx.fragment.app.Fragment;

/**
 * Pay step of the series purchase (args selectedAmount, selectedPlan, selectedSeries).
 */
public class PaymentVODFragment extends Fragment {
}

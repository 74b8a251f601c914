/*
 * Shows the onboarding pager screen, whose header, help panel, links, pages and Get Started action
 * switch between two modes depending on whether getNoPaywallSr() in the free-forum settings equals
 * 1. onCreate sets the layout and binds the views with Butter Knife. It then applies the mode to
 * the header and help texts, raises the help popup and indicator, attaches clickable link spans
 * and fills the pager. Header and Get Started clicks go to onViewClick, which opens login or
 * payment, or toggles the help popup. The binder is released in onDestroy.
 */
package com.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvenex.chrismayson.R;
import com.rd.PageIndicatorView;
import com.ui.adapters.ViewPagerAdapter;
import com.ui.fragment.IntroFragment;
import com.ui.fragment.SRFragment;

public class PagerHomeActivity extends BaseActivity {
    private final static String TAG = PagerHomeActivity.class.getName();
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy; it is null until
     * onCreate binds.
     */
    Unbinder unbinder;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;
    @BindView(com.galtelio.vod.R.id.toolbar_icon)
    TextView headerLogo;
    @BindView(com.galtelio.vod.R.id.headerTitleText)
    TextView headerTitleText;
    @BindView(R.id.right_menu)
    TextView headerTitleRight;
    @BindView(R.id.left_menu)
    TextView headerTitleLeft;
    @BindView(R.id.btnPasscodeLink)
    TextView passcodeLink;
    @BindView(R.id.backImage)
    ImageView backImage;
    @BindView(R.id.frameHelp)
    FrameLayout helpPopup;
    @BindView(R.id.btnContactSupportLink)
    TextView contactSupportLink;
    @BindView(com.galtelio.vod.R.id.headerBackground)
    RelativeLayout headerBackground;
    @BindView(R.id.indicator)
    LinearLayout indicatorLayout;
    @BindView(R.id.txtGetStarted)
    TextView txtGetStarted;
    @BindView(R.id.btnHelpHeader)
    TextView txtHelpHeader;
    @BindView(R.id.btnHelpDescription)
    TextView txtHelpDescription;
    @BindView(R.id.btnHelpSubHeader)
    TextView txtHelpSubHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pager);
        // Binding must follow setContentView so the views exist, and must come before hideMenus
        // and initialiseViews, which dereference the bound fields.
        unbinder = ButterKnife.bind(this);
        hideMenus();
        initialiseViews();
        setupViewPager(viewPager);
    }

    private void initialiseViews() {
        // Raised above the pager so the help popup and page indicator are drawn over the
        // fragments.
        helpPopup.bringToFront();
        indicatorLayout.bringToFront();
        setLinksOnText();
    }

    private void hideMenus() {
        // A value of 1 selects the no-paywall mode: transparent header, Log In call to action and
        // a contact-us help panel. Any other value shows the logo, the right menu, Get Started and
        // the subscription help text.
        if (getFreeForumStatus().getSettings().getNoPaywallSr() == 1) {
            headerLogo.setVisibility(View.GONE);
            headerTitleRight.setVisibility(View.GONE);
            headerBackground.setBackground(getDrawable(R.drawable.transparent));
            txtGetStarted.setText(getString(R.string.text_log_in));
            txtGetStarted.setTextColor(getResources().getColor(com.galtelio.vod.R.color.colorPrimary));
            contactSupportLink.setVisibility(View.GONE);
            txtHelpSubHeader.setVisibility(View.INVISIBLE);
            txtHelpHeader.setText(getString(R.string.text_contact_us));
            txtHelpDescription.setText(getString(R.string.text_write_us));
            // This plain text is replaced by setLinksOnText, which runs later in onCreate and sets
            // the same string as a clickable span; the else branch is replaced the same way.
            passcodeLink.setText(getString(R.string.contact_spport));

        } else {
            headerLogo.setVisibility(View.VISIBLE);
            headerTitleRight.setVisibility(View.VISIBLE);
            headerBackground.setBackgroundColor(getResources().getColor(com.galtelio.vod.R.color.toolbar_background));
            txtGetStarted.setText(getString(R.string.text_get_started));
            txtGetStarted.setTextColor(getResources().getColor(com.galtelio.vod.R.color.link_color));
            contactSupportLink.setVisibility(View.VISIBLE);
            txtHelpSubHeader.setVisibility(View.VISIBLE);
            txtHelpHeader.setText(getString(R.string.text_subscription_details));
            txtHelpDescription.setText(getString(R.string.text_subscription_text));
            passcodeLink.setText(getString(R.string.text_enter_it_here));
        }
        // Applied in both modes: the header title and back image are hidden, and the left menu
        // becomes the Help toggle handled in onViewClick.
        headerTitleText.setVisibility(View.GONE);
        backImage.setVisibility(View.GONE);
        headerTitleLeft.setVisibility(View.VISIBLE);
        headerTitleLeft.setText(getResources().getString(R.string.text_help));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setLinksOnText() {
        // Opens the sign-up screen, drawn underlined in the link colour with the default typeface.
        ClickableSpan clickableSpanSignUp = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(com.galtelio.vod.R.color.link_color));
                ds.setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(PagerHomeActivity.this, SignUpActivity.class);
                startActivity(intent);
            }
        };

        // Fires ACTION_VIEW with a mailto URI, so a mail app opens a message to the support
        // address.
        ClickableSpan emailSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(com.galtelio.vod.R.color.link_color));
                ds.setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri
                        .parse("mailto:" + "support@academy.example"));
                startActivity(intent);
            }
        };

        // Uses the same flag as hideMenus: no-paywall mode makes the passcode link an email link,
        // and otherwise it is a sign-up link.
        if (getFreeForumStatus().getSettings().getNoPaywallSr() == 1) {
            passcodeLink.setText(getSpannableString(getResources().getString(R.string.contact_spport), emailSpan));

        } else {
            passcodeLink.setText(getSpannableString(getResources().getString(R.string.text_enter_it_here), clickableSpanSignUp));
        }

        contactSupportLink.setText(getSpannableString(getResources().getString(R.string.contact_spport), emailSpan));
        // LinkMovementMethod is what passes taps on to the ClickableSpan; without it the text is
        // styled but does not respond.
        contactSupportLink.setMovementMethod(LinkMovementMethod.getInstance());
        passcodeLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableStringBuilder getSpannableString(String text, ClickableSpan clickableSpan) {
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        // text.indexOf(text) is always 0, so the span covers the whole text; for a 10-character
        // string it runs from 0 to 10. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // outside the link.
        ss.setSpan(clickableSpan, text.indexOf(text), text.indexOf(text) + String.valueOf(text).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // In no-paywall mode an extra SR page is placed first, giving five pages instead of four;
        // that page and the next both carry the title "1".
        if (getFreeForumStatus().getSettings().getNoPaywallSr() == 1)
            adapter.addFragment(SRFragment.getInstance(getString(R.string.text_paywall_header_sr), getString(R.string.text_paywall_desc_sr), R.drawable.onboarding_0), "1");
        adapter.addFragment(IntroFragment.getInstance(getString(R.string.text_paywall_header_1), getString(R.string.text_paywall_desc_1), R.drawable.onboarding_1), "1");
        adapter.addFragment(IntroFragment.getInstance(getString(R.string.text_paywall_header_2), getString(R.string.text_paywall_desc_2), R.drawable.onboarding_2), "2");
        adapter.addFragment(IntroFragment.getInstance(getString(R.string.text_paywall_header_3), getString(R.string.text_paywall_desc_3), R.drawable.onboarding_3), "3");
        adapter.addFragment(IntroFragment.getInstance(getString(R.string.text_paywall_header_4), getString(R.string.text_paywall_desc_4), R.drawable.onboarding_4), "4");
        viewPager.setAdapter(adapter);
        // The indicator follows the pager's page changes.
        pageIndicatorView.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.left_menu, R.id.right_menu, R.id.linerGetStarted, com.galtelio.vod.R.id.toolbar_icon})
    public void onViewClick(View view) {
        // Branches on the clicked view's id; the toolbar icon is wired to this method but has no
        // case, so its clicks do nothing here.
        switch (view.getId()) {
            case R.id.linerGetStarted:
                // In no-paywall mode Get Started leads to login; otherwise it leads to the payment
                // flow.
                if (getFreeForumStatus().getSettings().getNoPaywallSr() == 1) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent intent = new Intent(this, PaymentHomeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.right_menu:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.left_menu:
                // Any state other than GONE, including INVISIBLE, counts as shown, so a tap sets
                // it to GONE.
                if (helpPopup.getVisibility() == View.GONE) {
                    helpPopup.setVisibility(View.VISIBLE);
                } else {
                    helpPopup.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound fields to null, so no view field may be used after this point.
        unbinder.unbind();
    }
}

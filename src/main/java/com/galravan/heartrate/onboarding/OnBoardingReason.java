/*
 * Onboarding screen where tapping one of five cards (fitness, health, other, stress, sleep)
 * chooses a reason. Each card's click handler calls selectReason, which records the reason string
 * and leaves only the matching card checked. The save button stores selectedReason as the health
 * goal in UserPreferences and opens OnBoardingDob. Cancel opens OnBoardingDob without storing
 * anything. The card fields are looked up in onCreate, which therefore has to run before any
 * selection.
 */
package com.galravan.heartrate.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.google.android.material.card.MaterialCardView;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Objects;

import javax.inject.Inject;

import kotlin.UninitializedPropertyAccessException;

import preferences.UserPreferences;

import com.galravan.heartrate.R;

@AndroidEntryPoint(AppCompatActivity.class)
public final class OnBoardingReason extends Hilt_OnBoardingReason {
    @Inject
    public UserPreferences pref;
    /**
     * All five are set in onCreate and must be non-null by the time selectReason runs.
     */
    private MaterialCardView fitnessCard;
    private MaterialCardView healthCard;
    private MaterialCardView otherCard;
    private MaterialCardView sleepCard;
    private MaterialCardView stressCard;
    /**
     * Empty until a card is tapped, so saving without a choice stores an empty goal.
     */
    private String selectedReason = "";

    /**
     * Throws rather than returning null if injection has not filled pref, so it is read only from
     * click handlers that run after onCreate.
     */
    public final UserPreferences getPref() {
        UserPreferences pref = this.pref;
        if (pref == null) {
            throw new UninitializedPropertyAccessException("lateinit property pref has not been initialized");
        }

        return pref;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.onboarding_reason);
        this.fitnessCard = (MaterialCardView) this.findViewById(R.id.card_fitness);
        this.healthCard = (MaterialCardView) this.findViewById(R.id.card_health);
        this.otherCard = (MaterialCardView) this.findViewById(R.id.card_other);
        this.sleepCard = (MaterialCardView) this.findViewById(R.id.card_sleep);
        this.stressCard = (MaterialCardView) this.findViewById(R.id.card_stress);
        // A card missing from the layout just gets no listener here, but selectReason requires all
        // five, so a tap on any other card would then fail with a NullPointerException.
        View cardView = this.fitnessCard;
        if (cardView != null) {
            cardView.setOnClickListener(new OnClickListener() {
                public final void onClick(View it) {
                    OnBoardingReason.this.selectReason("fitness");
                }

            });
        }

        cardView = this.healthCard;
        if (cardView != null) {
            cardView.setOnClickListener(new OnClickListener() {
                public final void onClick(View it) {
                    OnBoardingReason.this.selectReason("health");
                }
            });
        }

        cardView = this.otherCard;
        if (cardView != null) {
            cardView.setOnClickListener(new OnClickListener() {
                public final void onClick(View it) {
                    OnBoardingReason.this.selectReason("other");
                }
            });
        }

        cardView = this.stressCard;
        if (cardView != null) {
            cardView.setOnClickListener(new OnClickListener() {
                public final void onClick(View it) {
                    OnBoardingReason.this.selectReason("stress");
                }
            });
        }

        cardView = this.sleepCard;
        if (cardView != null) {
            cardView.setOnClickListener(new OnClickListener() {
                public final void onClick(View it) {
                    OnBoardingReason.this.selectReason("sleep");
                }
            });
        }

        Button button = (Button) this.findViewById(R.id.button_save);
        button.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                // Saving does not finish this activity; OnBoardingDob is started on top of it.
                getPref().setHealthGoal(selectedReason);
                startActivity(new Intent(OnBoardingReason.this, OnBoardingDob.class));
            }

        });

        Button button2 = (Button) this.findViewById(R.id.button_cancel);
        button2.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                startActivity(new Intent(OnBoardingReason.this, OnBoardingDob.class));
            }
        });
    }

    /**
     * Every branch sets selectedReason and unchecks all but one card, calling requireNonNull on
     * each card it touches; e.g. selectReason("sleep") leaves only sleepCard checked.
     */
    public final void selectReason(String reason) {
        MaterialCardView card;
        // a null or unknown reason is stored as "other" with no card checked
        switch (reason != null ? reason : "") {
            // The health case checks its card and breaks to the shared tail below, which unchecks
            // the other four. The other named cases set all five cards themselves and return.
            case "health":
                selectedReason = reason;
                card = healthCard;
                Objects.requireNonNull(card);
                card.setChecked(true);
                break;
            case "stress":
                selectedReason = reason;
                card = healthCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                card = fitnessCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                card = otherCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                card = sleepCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                card = stressCard;
                Objects.requireNonNull(card);
                card.setChecked(true);
                return;
            case "fitness":
                selectedReason = reason;
                card = healthCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                card = fitnessCard;
                Objects.requireNonNull(card);
                card.setChecked(true);
                card = otherCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                card = sleepCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                card = stressCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                return;
            case "other":
                selectedReason = reason;
                card = healthCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                card = fitnessCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                card = otherCard;
                Objects.requireNonNull(card);
                card.setChecked(true);
                card = sleepCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                card = stressCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                return;
            case "sleep":
                selectedReason = reason;
                card = healthCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                card = fitnessCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                card = otherCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                card = sleepCard;
                Objects.requireNonNull(card);
                card.setChecked(true);
                card = stressCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
                return;
            // Unchecks healthCard here; the tail below covers the other four cards.
            default:
                this.selectedReason = "other";
                card = this.healthCard;
                Objects.requireNonNull(card);
                card.setChecked(false);
        }

        // Shared tail, reached only from the health and default branches.
        card = this.fitnessCard;
        Objects.requireNonNull(card);
        card.setChecked(false);
        card = this.otherCard;
        Objects.requireNonNull(card);
        card.setChecked(false);
        card = this.sleepCard;
        Objects.requireNonNull(card);
        card.setChecked(false);
        card = this.stressCard;
        Objects.requireNonNull(card);
        card.setChecked(false);
    }
}

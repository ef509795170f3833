/*
 * Hilt-created view model whose injected constructor stores the user preferences in a private
 * field; the class has no other members.
 */
package com.galravan.heartrate.compose.ui.tests;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import preferences.UserPreferences;

@HiltViewModel
public final class TestViewModel extends ViewModel {

    private final UserPreferences pref;

    @Inject
    public TestViewModel(UserPreferences pref) {
        super();
        this.pref = pref;
    }
}

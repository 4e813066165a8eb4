package com.example.myapplication.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * The home screen's view model; nothing reads it, so it holds nothing.
 */
public class HomeViewModel extends ViewModel {
}

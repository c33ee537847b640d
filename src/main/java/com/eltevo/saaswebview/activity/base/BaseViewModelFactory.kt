/*
 * Passes isUpdate into the BaseViewModel constructor. It returns a BaseViewModel whatever
 * modelClass is requested, which is why the cast to T is unchecked.
 */
package com.eltevo.saaswebview.activity.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 创建带参数的 BaseViewModel
 */
class BaseViewModelFactory(private val isUpdate: Boolean) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BaseViewModel(isUpdate) as T
    }
}

/*
 * Loads an article and its ad through HomeFragmentCase on the computation dispatcher and publishes
 * the results as LiveData on the main dispatcher. The getters without arguments expose the
 * streams, and the overloads with arguments start the loads. Only the article load drives the
 * loading flag and the error stream.
 */
package com.jalvanor.home.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvanor.api.Result
import com.jalvanor.api.home.model.ArticleData
import com.jalvanor.api.home.model.HomeBannerData
import com.jalvanor.core.CoroutinesDispatcherProvider
import com.jalvanor.home.domain.HomeFragmentCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the article page: the article itself and the ad below it.
 */
class ArticleContentViewModel(
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    private val homeFragmentCase: HomeFragmentCase
) : ViewModel() {
    private val _articleContent = MutableLiveData<ArticleData>()
    private val _articleAd = MutableLiveData<HomeBannerData>()
    private val _error = MutableLiveData<String>()
    private val _dataLoading = MutableLiveData<Boolean>()

    fun getArticleContent(): LiveData<ArticleData> = _articleContent

    fun getArticleAd(): LiveData<HomeBannerData> = _articleAd

    fun getError(): LiveData<String> = _error

    fun getDataLoading(): LiveData<Boolean> = _dataLoading

    /**
     * The flag is set on main before the request and cleared on main after it, before the result
     * is posted, so it goes false on success and failure alike.
     */
    fun getArticleContent(appName: String, articleId: Int, key: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            withContext(dispatcherProvider.main) {
                _dataLoading.value = true
            }
            val result = homeFragmentCase.getArticleContent(appName, articleId, key)
            withContext(dispatcherProvider.main) {
                _dataLoading.value = false
                if (result is Result.Success) {
                    _articleContent.value = result.data
                } else {
                    // The exception's message, which may be null, becomes the error.
                    _error.value = (result as Result.Error).exception.message
                }
            }
        }
    }

    fun getArticleAd(appName: String, keys: String) {
        viewModelScope.launch(dispatcherProvider.computation) {
            // A failed ad load is dropped: nothing reaches the error stream, and any earlier ad
            // stays.
            val result = homeFragmentCase.getAppConfig(appName, keys)
            withContext(dispatcherProvider.main) {
                if (result is Result.Success) {
                    _articleAd.value = result.data
                }
            }
        }
    }
}

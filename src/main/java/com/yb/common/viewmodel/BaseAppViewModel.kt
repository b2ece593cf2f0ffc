/*
 * An AndroidViewModel base for the app's view models that adds nothing of its own.
 */
package com.yb.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class BaseAppViewModel(app: Application) : AndroidViewModel(app)

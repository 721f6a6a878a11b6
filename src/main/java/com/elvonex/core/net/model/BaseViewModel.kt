package com.elvonex.core.net.model

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()

package com.elvonex.core.base.fragment

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()

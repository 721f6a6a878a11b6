package com.elvonex.atools.util

typealias ViewExtUtils = ViewUtils

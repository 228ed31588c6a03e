package com.veldatia.one.app.tools.weight.ui.dialog

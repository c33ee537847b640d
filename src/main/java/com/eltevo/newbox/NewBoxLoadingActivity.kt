package com.eltevo.newbox

import com.eltevo.saaswebview.activity.base.SaasLoadingActivity

/**
 * 启动页，流程见 SaasLoadingActivity
 */
class NewBoxLoadingActivity : SaasLoadingActivity()

package com.jalnorio.imooc.ui.setting;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

/**
 * The user's personal information. Its own work lies outside this code: it opens as a plain screen.
 */
public class MCPersonInformationActivity extends MCBaseActivity {
}

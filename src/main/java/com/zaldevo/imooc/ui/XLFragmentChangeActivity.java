package com.zaldevo.imooc.ui;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

/**
 * The screen of the user's courses and downloads (extra type). Its own work lies outside this code: it opens as a plain screen.
 */
public class XLFragmentChangeActivity extends MCBaseActivity {
}

package com.zaldevo.imooc.ui.index;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

/**
 * The main screen, entered after login. Its own work lies outside this code: it opens as a plain screen.
 */
public class MCMainActivity extends MCBaseActivity {
}

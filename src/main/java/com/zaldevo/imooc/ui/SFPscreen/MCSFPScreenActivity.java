package com.zaldevo.imooc.ui.SFPscreen;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

/**
 * Plays a downloaded SFP lecture with two videos. Its own work lies outside this code: it opens as a plain screen.
 */
public class MCSFPScreenActivity extends MCBaseActivity {
}

package com.zaldevo.imooc.ui.SFPscreen;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

/**
 * Plays a downloaded FLASH lecture. Its own work lies outside this code: it opens as a plain screen.
 */
public class MCSFPScreenNoThumbActivity extends MCBaseActivity {
}

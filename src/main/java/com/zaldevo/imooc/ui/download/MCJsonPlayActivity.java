package com.zaldevo.imooc.ui.download;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

/**
 * Plays a downloaded courseware section. Its own work lies outside this code: it opens as a plain screen.
 */
public class MCJsonPlayActivity extends MCBaseActivity {
}

package com.zaldevo.imooc.ui.notic;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

/**
 * A course's notices. Its own work lies outside this code: it opens as a plain screen.
 */
public class MCNoticeListActivity extends MCBaseActivity {
}

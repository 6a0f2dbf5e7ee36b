package com.zaldevo.imooc.ui.selftesting;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

/**
 * A course's self tests. Its own work lies outside this code: it opens as a plain screen.
 */
public class MCTestListActivity extends MCBaseActivity {
}

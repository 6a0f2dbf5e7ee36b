package com.zaldevo.imooc.ui.themeforum;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

/**
 * A course's discussion topics. Its own work lies outside this code: it opens as a plain screen.
 */
public class ThemeForumListActivity extends MCBaseActivity {
}

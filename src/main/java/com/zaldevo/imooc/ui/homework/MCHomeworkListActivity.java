package com.zaldevo.imooc.ui.homework;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

/**
 * A course's homework. Its own work lies outside this code: it opens as a plain screen.
 */
public class MCHomeworkListActivity extends MCBaseActivity {
}

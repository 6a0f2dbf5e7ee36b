package com.zaldevo.imooc.ui.note;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

/**
 * A course's shared notes. Its own work lies outside this code: it opens as a plain screen.
 */
public class MCNoteListActivity extends MCBaseActivity {
}

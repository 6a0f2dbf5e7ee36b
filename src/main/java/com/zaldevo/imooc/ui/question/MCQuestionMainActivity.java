package com.zaldevo.imooc.ui.question;

import com.zaldevo.imooc.ui.base.MCBaseActivity;

/**
 * A course's questions. Its own work lies outside this code: it opens as a plain screen.
 */
public class MCQuestionMainActivity extends MCBaseActivity {
}

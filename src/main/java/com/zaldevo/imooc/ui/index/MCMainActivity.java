package com.zaldevo.imooc.ui.index;

import android.os.Bundle;

import com.zaldevo.base.db.LearnRecordUtils;
import com.zaldevo.imooc.logic.contants.Contants;
import com.zaldevo.imooc.logic.save.MCSaveData;
import com.zaldevo.imooc.ui.base.MCBaseActivity;

/**
 * The main screen, entered after login: it commits the logged-in user's pending learning records.
 * Its other work lies outside this code.
 */
public class MCMainActivity extends MCBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LearnRecordUtils(this).checkAndCommitLearnRecords(MCSaveData.getUserInfo(Contants.UID, this).toString());
    }
}

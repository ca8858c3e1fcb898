/*
 * Offers two ways into the authority list: the PC row opens AuthorityAct with platForm "2" and the
 * mobile row with "3", a value AuthorityAct uses for its title and also sends to the server.
 */
package com.weltanor.makeplay.dutyAndAuthority;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.base.BaseFragment;

/**
 * 权限
 */
public class AuthorityFg extends BaseFragment {

    private LinearLayout ll_pc;
    private LinearLayout ll_app;
    /**
     * Shared by both listeners; each tap builds a new Intent before starting it.
     */
    private Intent intent;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fg_authority, null);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_pc = (LinearLayout) view.findViewById(R.id.ll_pc);
        ll_app = (LinearLayout) view.findViewById(R.id.ll_app);

        ll_pc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), AuthorityAct.class);
                intent.putExtra("platForm", "2");
                startActivity(intent);
            }
        });
        ll_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), AuthorityAct.class);
                // AuthorityAct titles any value other than "2" as mobile, and still passes "3" on
                // as the platform parameter of its request.
                intent.putExtra("platForm", "3");
                startActivity(intent);
            }
        });
    }

}

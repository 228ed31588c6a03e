/*
 * Shows a challenge screen that reloads the challenge's home data from the server every time it
 * resumes. handleChallenge replaces the inherited challenge with the parsed one and copies the
 * joined flag onto it. The first response only clears isFirstLoad, while later responses push the
 * joined flag into the browser fragment and refresh the header and tabs. getFragments builds the
 * pages: the browser fragment whenever a challenge is set, plus a discussion fragment when
 * discussion is allowed. Both fragments are cached in fields so repeated calls reuse the same
 * instances.
 */
package com.veldatia.one.ui;

import com.veldatia.api.ChallengeApi;
import com.veldatia.model.chanllenge.BaseChallenge;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.ui.fragment.BaseChallegeFragment;
import com.veldatia.one.ui.fragment.ChallengeBrowserFragment;
import com.veldatia.one.ui.fragment.ChallengeDiscussFragment;
import com.veldatia.one.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FlexChallengeActivity extends BaseChallengeActivity {
    private boolean isJoined;
    private ChallengeBrowserFragment browserFragment;
    private ChallengeDiscussFragment discussFragment;
    /**
     * This tells the first home response apart from later ones, such as after returning from
     * another screen; only later ones update the existing fragment and header.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        // This reads the inherited challenge's id, so challenge must already be set before the
        // first resume.
        ChallengeApi.getChallengeHome( challenge.id, activity, new JsonCallback( activity ) {
            @Override
            public void ok( JSONObject object ) {
                super.ok( object );
                handleChallenge( object );
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        } );
    }

    private void handleChallenge( JSONObject object ) {
        if( object != null ) {
            // optBoolean yields false when "joined" is absent.
            isJoined = object.optBoolean( "joined" );
            challenge = FastJsonUtils.fromJson( object.optString( "challenge" ), BaseChallenge.class );
            // The flag is copied because "joined" sits beside the challenge object in the JSON,
            // not inside it.
            challenge.isJoined = isJoined;
            // Only item 0 is touched, the slot getFragments fills with the browser fragment.
            if( !isFirstLoad && adapter != null ) {
                if( adapter.getItem( 0 ) != null && adapter.getItem( 0 ) instanceof ChallengeBrowserFragment ) {
                    ChallengeBrowserFragment fragment = (ChallengeBrowserFragment) adapter.getItem( 0 );
                    fragment.setIsJoined( isJoined );
                    initHeaderView();
                    tabs.setViewPager( viewPager );
                }
            } else {
                isFirstLoad = false;
            }
        }
    }

    @Override
    protected List<BaseChallegeFragment> getFragments() {
        if( challenge == null ) {
            // A missing challenge returns null rather than an empty list.
            return null;
        }

        List<BaseChallegeFragment> fragments = new ArrayList<>();
        if( browserFragment == null ) {
            browserFragment = ChallengeBrowserFragment.newInstance( challenge.page_url, challenge );
        }
        fragments.add( browserFragment );
        if( challenge.allow_discuss && discussFragment == null ) {
            discussFragment = ChallengeDiscussFragment.newInstance( challenge.id );
        }
        // Once created, the discussion fragment keeps being added even if allow_discuss later
        // turns false, because this check tests only the field.
        if( discussFragment != null ) {
            fragments.add( discussFragment );
        }
        return fragments;
    }
}

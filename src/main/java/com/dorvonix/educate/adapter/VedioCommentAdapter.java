package com.dorvonix.educate.adapter;

import android.content.Context;

import com.dorvonix.educate.mode.VedioBBSMode;

import java.util.List;

/**
 * Comments on one video, drawn as QuestCommentAdapter draws a question's. The list is shared
 * with FragmentVedioDetail, which appends pages to it.
 */
public class VedioCommentAdapter extends QuestCommentAdapter
{
	public VedioCommentAdapter(Context con, List<VedioBBSMode> list)
	{
		super(con, list);
	}

	@Override
	public VedioBBSMode getItem(int position)
	{
		return (VedioBBSMode) super.getItem(position);
	}
}

/*
 * Background thread that downloads the ad page at activity.adUrl with Jsoup and stores the parsed
 * document and its meta tags on the AdsActivity. It then appends each tag's content attribute to
 * activity.imageUrls; an IO error is only printed.
 */
package com.privonor.onegift.view.home;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * 广告页Html解析线程
 * */
class AdsMetaLoader extends Thread
{
	final AdsActivity activity;

	AdsMetaLoader(AdsActivity act)
	{
		super();
		activity = act;
	}

	@Override
	public void run()
	{
		try
		{
			activity.document = Jsoup.connect(activity.adUrl).get();
			activity.elements = activity.document.getElementsByTag("meta");
			for (Element element : activity.elements)
			{
				activity.imageUrls.add(element.select("meta").attr("content"));
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}

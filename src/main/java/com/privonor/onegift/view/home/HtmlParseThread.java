/*
 * Downloads the article page at appUrl on a background thread with jsoup and fills
 * ContentActivity's document, element groups and share text. It also appends to the title, text,
 * image and link lists that ContentWebViewClient indexes into. The lists are appended to and never
 * cleared, so a second run adds duplicates. Any exception ends the parse where it happened and
 * leaves the lists partly filled.
 */
package com.privonor.onegift.view.home;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

class HtmlParseThread extends Thread {

	final ContentActivity activity;

	HtmlParseThread(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.document = Jsoup.connect(activity.appUrl).get();// 连接网络
			// 取得h3标签中具体数值
			activity.headElements = activity.document.getElementsByTag("h3");
			// 取得html中文本,图片URL,添加说明
			activity.bodyElements = activity.document.getElementsByTag("p");
			// 取得html中所有链接(提供具体的页面信息)
			activity.linkElements = activity.document.getElementsByTag("div");
			// 取得具体分享内容
			activity.shareText = activity.bodyElements.get(0).getElementsByTag("p")
					.text();

			// 取得h3标题具体值
			String headValue;
			for (Element e : activity.headElements) {
				headValue = e.getElementsByTag("h3").text();// 具体内容
				// Keeps the part after the first period, so "1.Gift" becomes "Gift". A heading
				// with no period makes index 1 throw, which ends the whole parse.
				activity.titleList.add(headValue.split("\\.")[1]);
			}

			// 取得文本,图片URL,添加说明
			String bodyValue;// 文本
			String imageUrl;// 图片URL
			// 遍历所有p标签
			for (Element e : activity.bodyElements) {

				bodyValue = e.getElementsByTag("p").text();
				imageUrl = e.select("img").attr("src");
				activity.textList.add(bodyValue);
				// Paragraphs without an image yield an empty src and are skipped, and so are src
				// values of 10 characters or fewer, so imageList can be shorter than textList.
				if ((imageUrl.length()) > 10) {

					activity.imageList.add(imageUrl);
				}
			}

			// 取得每个div中具体的链接
			String linkValue;
			for (Element e : activity.linkElements) {
				// A div with no link adds an empty string, so linkList always holds one entry per
				// div in document order.
				linkValue = e.select("a").attr("href");

				activity.linkList.add(linkValue);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

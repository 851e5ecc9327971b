/*
 * Shows one DataModel article. start2 passes the model as a serializable extra, and initData reads
 * it back to set the title. loadHtmlContent then cleans the HTML on a worker thread before handing
 * it to the web view on the UI thread. A loading dialog covers the gap between the two steps.
 */
package com.player.circle.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dkaod.diyq.texiang.R;
import com.player.circle.ad.AdActivity;
import com.player.circle.entity.DataModel;
import com.player.circle.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailActivity extends AdActivity {

    @BindView(R.id.bannerView)
    ViewGroup bannerView;


    public static void start2(Context context, DataModel model){
        Intent i = new Intent(context,ArticleDetailActivity.class);
        i.putExtra("model",model);
        context.startActivity(i);
    }

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    ProgressWebView webView;


    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initData() {

        topBar.addLeftImageButton(R.mipmap.back_white_icon,R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        // With no model in the intent, the screen keeps an empty title and never loads any
        // content.
        DataModel model = (DataModel) getIntent().getSerializableExtra("model");
        if(model!=null){
            topBar.setTitle(model.getTitle());
            loadHtmlContent(model.getContent());
        }



    }



    private void loadHtmlContent(String html){
        showLoading("加载中...");
        // Parsing runs on a background thread. The result is posted back through topBar because
        // the web view and the dialog may only be touched on the UI thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                String contentDiv = "single-content";
                Document document = Jsoup.parse(html);
                Elements artDivs = document.getElementsByClass(contentDiv);
                //调整图片尺寸
                Elements imgElements = document.getElementsByTag("img");
                for(Element ele : imgElements){
                    //过滤样式
                    ele.removeAttr("style");
                    // Any inline style is removed first, and then every image is forced to the
                    // full web view width with a proportional height.
                    ele.attr("width", "100%").attr("height", "auto");
                }
                //去掉超链接
                Elements aElements = document.getElementsByTag("a");
                for(Element ele : aElements){
                    ele.removeAttr("href");
                }

                // Elements with class reply-read are detached from the document before it is
                // serialized.
                Elements consElemeent = document.getElementsByClass("reply-read");
                if(consElemeent!=null){
                    consElemeent.remove();
                }
                final String content = document.toString();
                topBar.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // The cleaned document is loaded as inline UTF-8 HTML with no base URL.
                        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    }
                });
            }
        }.start();




    }


}

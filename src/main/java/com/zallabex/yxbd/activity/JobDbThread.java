/*
 * Rebuilds the local job table from assets/job_office.xml. run clears JobDb, parses the file with
 * DOM and turns each RECORD element into a Job from its id, name, category and subcategory
 * children. It then imports the whole list in one call. The LoadingActivity is held only to reach
 * its assets.
 */
package com.zallabex.yxbd.activity;

import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.common.JobDb;
import com.zallabex.yxbd.model.Job;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 从 assets 中的 job_office.xml 导入职业数据
 */
public class JobDbThread implements Runnable {
    private LoadingActivity mLoadingActivity = null;

    public JobDbThread(LoadingActivity loadingActivity) {
        mLoadingActivity = loadingActivity;
    }

    @Override
    public void run() {
        // Clearing happens before parsing, so a read or parse error leaves the table empty.
        JobDb.getInstance(YxbdApp.getContext()).clearData();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.parse(mLoadingActivity.getResources().getAssets().open("job_office.xml"));
            NodeList root = dom.getElementsByTagName("RECORD");
            // Sized to the record count, as each RECORD yields one Job.
            ArrayList<Job> list = new ArrayList<>(root.getLength());

            for (int i = 0; i < root.getLength(); i++) {
                // The fields reset for each record, so a missing child leaves that field null in
                // the Job.
                String id = null, name = null, category = null, subcategory = null;

                Element e = (Element) root.item(i);

                int len = e.getChildNodes().getLength();

                // Only direct children are scanned, and names compare case-insensitively.
                // Whitespace text nodes match none of the names, and a repeated child keeps its
                // last value.
                for (int j = 0; j < len; j++) {
                    Node node = e.getChildNodes().item(j);

                    if (node.getNodeName().equalsIgnoreCase("id")) {
                        id = node.getTextContent();
                    }

                    if (node.getNodeName().equalsIgnoreCase("name")) {
                        name = node.getTextContent();
                    }

                    if (node.getNodeName().equalsIgnoreCase("category")) {
                        category = node.getTextContent();
                    }

                    if (node.getNodeName().equalsIgnoreCase("subcategory")) {
                        subcategory = node.getTextContent();
                    }
                }

                // The constructor takes id, category, subcategory, name, an order different from
                // the one the fields are read in.
                Job job = new Job(id, category, subcategory, name);
                list.add(job);
            }

            // All records are imported together after parsing completes.
            JobDb.getInstance(YxbdApp.getContext()).importData(list);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }
}

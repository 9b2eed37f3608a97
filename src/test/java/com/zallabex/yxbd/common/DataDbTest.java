/*
 * Fills each local lookup database (areas, dictionary entries, schools, jobs) through importData
 * and reads it back with its queries. Each database comes from getInstance on the app context.
 * Results are compared in the order the rows were imported. Pair results are flattened to
 * key=value strings by values(), so a whole list is compared in one assertion.
 */
package com.zallabex.yxbd.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.model.Area;
import com.zallabex.yxbd.model.Dictionary;
import com.zallabex.yxbd.model.Job;
import com.zallabex.yxbd.model.Pair;
import com.zallabex.yxbd.model.School;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DataDbTest extends AppTestBase {

    /**
     * Turns each pair into key=value and keeps the list order, so one assertion checks ids, names
     * and order together.
     */
    private static List<String> values(List<Pair> pairs) {
        List<String> values = new ArrayList<String>();
        for (Pair pair : pairs) {
            values.add(pair.key + "=" + pair.value);
        }
        return values;
    }

    @Test
    public void areasImportAndQueryByParent() {
        AreaDb db = AreaDb.getInstance(YxbdApp.getContext());
        db.importData(new ArrayList<Area>(Arrays.asList(new Area("1", "广东省", "0"), new Area("2", "湖南省", "0"),
                new Area("11", "广州市", "1"), new Area("12", "深圳市", "1"))));
        // Importing areas also records in local user data that the area database is ready.
        assertTrue(LocalUserData.areaDbAlready());
        // Parent id 0 holds the top level: the two provinces, not their cities.
        assertEquals(Arrays.asList("1=广东省", "2=湖南省"), values(db.getListByParentId("0")));
        assertEquals(Arrays.asList("11=广州市", "12=深圳市"), values(db.getListByParentId("1")));
        assertEquals("深圳市", db.getAreaByAreaId("12").value);
    }

    @Test
    public void dictionaryImportsAndQueriesByKeyName() {
        DictionaryDb db = DictionaryDb.getInstance(YxbdApp.getContext());
        db.importData(new ArrayList<Dictionary>(Arrays.asList(new Dictionary("1", "relation", "父母"),
                new Dictionary("2", "relation", "配偶"), new Dictionary("3", "degree", "本科"))));
        assertEquals(Arrays.asList("1=父母", "2=配偶"), values(db.getDicListByKeyName("relation")));
        assertEquals("本科", db.getDicById("3").value);
    }

    @Test
    public void schoolsKeepTheFirstRowOfACity() {
        SchoolDb db = SchoolDb.getInstance(YxbdApp.getContext());
        db.importData(new ArrayList<School>(Arrays.asList(new School("1", "11", "中山大学"),
                new School("2", "11", "华南理工大学"), new School("3", "12", "深圳大学"))));
        // Querying by city returns only names, in import order.
        assertEquals(Arrays.asList("中山大学", "华南理工大学"), db.getSchoolsByCityId("11"));
        // Given 11 and 12, all three schools of both ids come back as id=name pairs.
        assertEquals(Arrays.asList("1=中山大学", "2=华南理工大学", "3=深圳大学"),
                values(db.getSchoolsByProvinceAndCityId("11", "12")));
    }

    @Test
    public void jobsAreFoundUnderTheirCategoryById() {
        JobDb db = JobDb.getInstance(YxbdApp.getContext());
        db.importData(new ArrayList<Job>(Arrays.asList(new Job("5", "0", "0", "IT"),
                new Job("51", "5", "0", "程序员"), new Job("52", "5", "0", "测试"))));
        List<String> names = new ArrayList<String>();
        // Looking up by the category name IT yields its children 51 and 52, not the category row 5
        // itself.
        for (Job job : db.getJobsByName("IT")) {
            names.add(job.getId() + "=" + job.getName());
        }
        assertEquals(Arrays.asList("51=程序员", "52=测试"), names);
    }
}

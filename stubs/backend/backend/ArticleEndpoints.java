// Part of the backend stand-in: articles and teaching materials (HospitalService columns, search, detail, collection; HospitalApi reprint).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles of "articles" (articleCode, id, title, author, articleType "2" original / "3" reprint, clsIds,
 * readNum, content, url), filed under the columns of "articleColumns" (clsId, clsName, firstDepId,
 * firstDepName, departmentId of the doctors' departments). A doctor's followed columns are kept in
 * "articleFocus" (doctorId, clsIds in their order), his collected articles in "articleCollects"
 * (doctorId, articleCode), his reprints in "reprints" (kept for review).
 */
final class ArticleEndpoints {

    /** Business code of an article that is not (or no longer) there (ArticleDetailPresenterImpl). */
    static final int CODE_ARTICLE_DELETED = 10450001;

    private ArticleEndpoints() {
    }

    static void register() {
        // HospitalService.listNavigation: the columns the doctor follows, as the teaching materials' tabs
        Backend.register("GET", "cms/navigation/list", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonArray list = new JsonArray();
            for (JsonObject column : focused(state, doctor)) {
                JsonObject tab = new JsonObject();
                tab.add("clsId", column.get("clsId"));
                tab.add("clsName", column.get("clsName"));
                list.add(tab);
            }
            return listOf(list);
        });

        // HospitalService.listClassFocus: the followed columns with their first department, in order
        Backend.register("GET", "cms/classFocus/list", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonArray list = new JsonArray();
            List<JsonObject> columns = focused(state, doctor);
            for (int i = 0; i < columns.size(); i++) {
                list.add(sedDep(columns.get(i), i));
            }
            return listOf(list);
        });

        // HospitalService.editClassFocus: body {clsList: [{clsId, firstDepId}]}, the new followed columns in order
        Backend.register("POST", "cms/classFocus/edit", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject body = request.json();
            if (body == null || !body.has("clsList") || !body.get("clsList").isJsonArray()) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "clsList missing");
            }
            JsonArray clsIds = new JsonArray();
            for (JsonElement element : body.getAsJsonArray("clsList")) {
                String clsId = text(element.getAsJsonObject(), "clsId");
                if (state.find("articleColumns", "clsId", clsId) == null) {
                    throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "unknown column " + clsId);
                }
                clsIds.add(clsId);
            }
            focus(state, doctor).add("clsIds", clsIds);
            return "";
        });

        // HospitalService.listFirstDepartments: every column under its first department
        Backend.register("GET", "base/init/listDepartment", (request, state) -> {
            JsonArray result = new JsonArray();
            for (JsonElement element : state.list("articleColumns")) {
                JsonObject column = element.getAsJsonObject();
                JsonObject first = null;
                for (JsonElement added : result) {
                    if (text(added.getAsJsonObject(), "firstDepId").equals(text(column, "firstDepId"))) {
                        first = added.getAsJsonObject();
                    }
                }
                if (first == null) {
                    first = new JsonObject();
                    first.addProperty("firstDepId", text(column, "firstDepId"));
                    first.addProperty("firstDepName", text(column, "firstDepName"));
                    first.add("sedDepList", new JsonArray());
                    result.add(first);
                }
                JsonArray sedDeps = first.getAsJsonArray("sedDepList");
                sedDeps.add(sedDep(column, sedDeps.size()));
            }
            return result;
        });

        // HospitalService.listDepClasses: the columns of the doctor's own department, a reprint's first departments
        Backend.register("GET", "cms/classFocus/depClassList", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonArray list = new JsonArray();
            List<JsonObject> columns = state.where("articleColumns", "departmentId", text(doctor, "departmentId"));
            for (int i = 0; i < columns.size(); i++) {
                list.add(sedDep(columns.get(i), i));
            }
            return listOf(list);
        });

        // HospitalService.searchArticles / HospitalApi.articleSearch: ?keyword&sort&page&limit&relationClsId;
        // the keyword is looked for in title and author, the column narrows, sort "saleD" orders by readNum
        Backend.register("GET", "search/article/search", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String keyword = request.param("keyword");
            String clsId = request.param("relationClsId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : state.list("articles")) {
                JsonObject article = element.getAsJsonObject();
                if (!article.has("articleCode")) {
                    continue;
                }
                if (keyword != null && !keyword.isEmpty()
                        && !text(article, "title").contains(keyword) && !text(article, "author").contains(keyword)) {
                    continue;
                }
                if (clsId != null && !clsId.isEmpty() && !contains(article.getAsJsonArray("clsIds"), clsId)) {
                    continue;
                }
                found.add(article);
            }
            if ("saleD".equals(request.param("sort"))) {
                found.sort((a, b) -> Integer.compare(readNum(b), readNum(a)));
            }
            int page = Math.max(1, intParam(request, "page", 1));
            int limit = Math.max(1, intParam(request, "limit", 20));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
                list.add(item(found.get(i), doctor, state));
            }
            return listOf(list);
        });

        // HospitalService.getArticleDetail: ?articleCode, with collectFlag "1" when the doctor collected it
        Backend.register("GET", "cms/v2/article/detail", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject article = article(state, request.param("articleCode"));
            JsonObject detail = item(article, doctor, state);
            detail.addProperty("readNum", String.valueOf(readNum(article)));
            detail.addProperty("content", text(article, "content"));
            detail.addProperty("publishTime", text(article, "publishTime"));
            JsonObject writer = article.has("doctorId") ? state.find("doctors", "id", text(article, "doctorId")) : null;
            if (writer != null) {
                detail.addProperty("doctorName", text(writer, "name"));
                detail.addProperty("doctorTitle", text(writer, "title"));
                detail.addProperty("doctorHeadImg", text(writer, "headImg"));
            }
            return detail;
        });

        // HospitalService.getArticleSharePrefix: the page an original article is shared under (?articleCode= is added by the app)
        Backend.register("GET", "base/init/articleSharePrefixNew",
                (request, state) -> text(state.object("articleShare"), "sharePrefix"));

        // HospitalService.editArticleCollect: form articleCode, articleId, articleType, author, flag (0 collect, 1 cancel), title, url
        Backend.register("POST", "cms/articleCollect/edit", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            String code = request.param("articleCode");
            JsonObject article = article(state, code);
            JsonObject collected = collect(state, doctor, code);
            if ("1".equals(request.param("flag"))) {
                if (collected != null) {
                    state.list("articleCollects").remove(collected);
                }
            } else if (collected == null) {
                JsonObject collect = new JsonObject();
                collect.addProperty("doctorId", text(doctor, "id"));
                collect.addProperty("articleCode", text(article, "articleCode"));
                collect.addProperty("collectTime", System.currentTimeMillis());
                state.add("articleCollects", collect);
            }
            return null;
        });

        // HospitalService.listArticleCollects: ?page&limit, the doctor's collected articles, the latest first
        Backend.register("GET", "cms/articleCollect/list", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            List<JsonObject> collects = state.where("articleCollects", "doctorId", text(doctor, "id"));
            collects.sort((a, b) -> Long.compare(b.get("collectTime").getAsLong(), a.get("collectTime").getAsLong()));
            int page = Math.max(1, intParam(request, "page", 1));
            int limit = Math.max(1, intParam(request, "limit", 20));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(collects.size(), page * limit); i++) {
                JsonObject article = state.find("articles", "articleCode", text(collects.get(i), "articleCode"));
                if (article != null) {
                    list.add(item(article, doctor, state));
                }
            }
            return listOf(list);
        });

        // HospitalApi.submitReprint: body {appId, channelId, clsIds, title, url}, kept for review
        Backend.register("POST", "cms/reprint/add", (request, state) -> {
            JsonObject doctor = state.requireDoctor(request);
            JsonObject body = request.json();
            String url = body == null ? "" : text(body, "url");
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "请输入正确的文章链接");
            }
            if (text(body, "title").isEmpty() || !body.has("clsIds") || body.getAsJsonArray("clsIds").size() == 0) {
                throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, "title and clsIds required");
            }
            JsonObject reprint = body.deepCopy();
            reprint.addProperty("doctorId", text(doctor, "id"));
            reprint.addProperty("status", "reviewing");
            state.add("reprints", reprint);
            return null;
        });
    }

    /** The article of a code; an unknown code is the deleted-article business error. */
    private static JsonObject article(State state, String code) throws Backend.BusinessError {
        JsonObject article = code == null ? null : state.find("articles", "articleCode", code);
        if (article == null) {
            throw new Backend.BusinessError(CODE_ARTICLE_DELETED, "文章已删除");
        }
        return article;
    }

    /** An article as a list item (JKIMArticle / ArticleDetail names), collectFlag of the doctor. */
    private static JsonObject item(JsonObject article, JsonObject doctor, State state) {
        JsonObject item = new JsonObject();
        item.addProperty("id", text(article, "id"));
        item.addProperty("articleCode", text(article, "articleCode"));
        item.addProperty("title", text(article, "title"));
        item.addProperty("author", text(article, "author"));
        item.addProperty("articleType", text(article, "articleType"));
        item.addProperty("url", text(article, "url"));
        item.addProperty("scanNum", String.valueOf(readNum(article)));
        item.addProperty("collectFlag", collect(state, doctor, text(article, "articleCode")) == null ? "0" : "1");
        return item;
    }

    private static JsonObject collect(State state, JsonObject doctor, String code) {
        for (JsonObject collect : state.where("articleCollects", "doctorId", text(doctor, "id"))) {
            if (text(collect, "articleCode").equals(code)) {
                return collect;
            }
        }
        return null;
    }

    /** The doctor's followed columns, in his order. */
    private static List<JsonObject> focused(State state, JsonObject doctor) {
        List<JsonObject> columns = new ArrayList<>();
        JsonObject focus = focus(state, doctor);
        if (focus.has("clsIds")) {
            for (JsonElement clsId : focus.getAsJsonArray("clsIds")) {
                JsonObject column = state.find("articleColumns", "clsId", clsId.getAsString());
                if (column != null) {
                    columns.add(column);
                }
            }
        }
        return columns;
    }

    /** The doctor's record of followed columns, made empty at first. */
    private static JsonObject focus(State state, JsonObject doctor) {
        JsonObject focus = state.find("articleFocus", "doctorId", text(doctor, "id"));
        if (focus == null) {
            focus = new JsonObject();
            focus.addProperty("doctorId", text(doctor, "id"));
            focus.add("clsIds", new JsonArray());
            state.add("articleFocus", focus);
        }
        return focus;
    }

    private static JsonObject sedDep(JsonObject column, int sort) {
        JsonObject sedDep = new JsonObject();
        sedDep.addProperty("clsId", text(column, "clsId"));
        sedDep.addProperty("clsName", text(column, "clsName"));
        sedDep.addProperty("firstDepId", text(column, "firstDepId"));
        sedDep.addProperty("sort", sort);
        return sedDep;
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    private static boolean contains(JsonArray values, String value) {
        if (values != null) {
            for (JsonElement element : values) {
                if (element.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int readNum(JsonObject article) {
        return article.has("readNum") ? article.get("readNum").getAsInt() : 0;
    }

    private static int intParam(Request request, String name, int absent) throws Backend.BusinessError {
        String value = request.param(name);
        try {
            return value == null || value.isEmpty() ? absent : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Backend.BusinessError(Backend.CODE_BAD_REQUEST, name + " must be a number");
        }
    }

    private static String text(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}

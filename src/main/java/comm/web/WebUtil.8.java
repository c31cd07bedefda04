package comm.web;

public class WebUtil {
	/**
	 * Shared by every page count and index calculation here, so changing it affects them all at
	 * once.
	 */
	public static int recordsPerPage = 10; // 每页记录数
	// 根据当前页面，获取树的分类
		public String getTreeType(String curPage) {
			String treeType = "";
			// Comparing from the literal side means a null curPage falls through to the empty
			// string instead of throwing.
			if ("project_info".equals(curPage)) {
				treeType = ""; //工程信息
			} else if ("topo_geology".equals(curPage)) { // 地形地貌
				treeType = "";
			} else if ("header".equals(curPage)) {  //文件头
				treeType = "";
			} else if ("selectclass_info".equals(curPage)) { // 类别选择
				treeType = "";
			} else if ("layer_info".equals(curPage)){ // 岩土层设置
				treeType = "";
			} else if ("lab_info".equals(curPage)) { // 岩土试验设置
				treeType = "";
			}  else if ("sample_info".equals(curPage)) { // 样本信息
				treeType = "";
			} else if ("classification".equals(curPage)) { // 土工试验数据-颗粒分析
				treeType = "SAND";
			} else if ("cbr_compac".equals(curPage)) { // 承载比（CBR）试验
				treeType = "SAND";
			} else if ("consolidation".equals(curPage)) { // 固结试验
				treeType = "SAND";
			} else if ("unconfined_usual".equals(curPage)) { // 无侧限试验数据
				treeType = "SAND";
			} else if ("triaxial_usual".equals(curPage)) { // 三轴试验
				treeType = "SAND";
			} else if ("resonant_usual".equals(curPage)) { // 共振柱试验
				treeType = "SAND";
			} else if ("repeated_triaxial_usual".equals(curPage)) { // 重复加载三轴试验
				treeType = "SAND";
			} else if ("rock_uniaxial".equals(curPage)) { // 岩石单轴试验
				treeType = "ROCK";
			} else if ("rock_triaxial".equals(curPage)) { // 岩石三轴试验
				treeType = "ROCK";
			} else if ("rock_pointload".equals(curPage)) { // 点荷载试验
				treeType = "ROCK";
			} else if ("rock_jointshear".equals(curPage)) { // 岩石结构面抗剪试验
				treeType = "ROCK";
			} else if ("rock_resonant_usual".equals(curPage)) { // 岩石共振柱试验
				treeType = "ROCK";
			} else if ("rock_repeated_triaxial_usual".equals(curPage)) { // 岩石重复加载三轴试验
				treeType = "ROCK";
			}else if ("borehole_wave".equals(curPage)) { // 单孔波速
				treeType = "GP";
			} else if ("downhole".equals(curPage)) { // 下孔法测试
				treeType = "GP";
			} else if ("density".equals(curPage)) { // 密实度测试
				treeType = "GP";
			} else if ("resistivity_survey".equals(curPage)) { // 电阻率测试
				treeType = "";
			} else if ("refraction_survey".equals(curPage)) { // 浅层折射波勘探
				treeType = "";
			}else if ("expert_opinion".equals(curPage)) { // 专家意见
				treeType = "";
			} else {
				treeType = "";
			}
			return treeType;
		}
		public static int getTotalPage(int totalItems){
			// Multiplying by 1.0 forces floating division so a partial last page still counts. For
			// example, 25 items at 10 per page gives ceil(2.5) = 3 pages, and 0 items gives 0.
			int totalPage = (int)Math.ceil(totalItems*1.0/recordsPerPage); 
			
			return totalPage;
		}
		public int getFirstIndex(int currentPage){
			int firstIndex = 0;
			// currentPage is 1-based and the result is a 0-based start index, so page 3 starts at
			// 20. Page 0 or below gives a negative index.
			firstIndex = (currentPage-1)*recordsPerPage;
			
			return firstIndex;
			
		}
		public int getLastIndex(int currentPage){
			int lastIndex = 0;
			// This is an exclusive end index (page 3 gives 30). It is not capped at the item
			// count, so on the last page it can pass the end.
			lastIndex = (currentPage)*recordsPerPage;
			
			return lastIndex;
			
		}
		
		
}

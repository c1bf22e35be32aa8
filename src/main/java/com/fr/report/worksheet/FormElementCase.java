/*
 * Serves one element case embedded in a form: it holds the template cells, report settings and
 * sheet attributes, reads and writes them as XML, and turns them into pages. Results are cached in
 * the WidgetSessionIDInfor under the case name. executeAll runs the whole result book once and
 * stores every result report under its report name, and the page, variable and expand lookups then
 * read the entry for this case's name. Pages are laid out on zero-margin paper and sent out as
 * JSON or as HTML wrapped in JSON, while toImage renders without the cache on paper of the
 * caller's size.
 */
package com.fr.report.worksheet;

import com.fr.base.FRContext;
import com.fr.base.Formula;
import com.fr.base.Margin;
import com.fr.base.PaperSize;
import com.fr.base.present.Present;
import com.fr.data.TableDataSource;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.FormElementCaseResultProvider;
import com.fr.form.FormProvider;
import com.fr.general.ComparatorUtils;
import com.fr.general.FArray;
import com.fr.json.JSONObject;
import com.fr.main.FineBook;
import com.fr.main.TemplateWorkBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.page.PageSetProvider;
import com.fr.page.PaperSettingProvider;
import com.fr.page.ReportHFProvider;
import com.fr.page.ReportPageProvider;
import com.fr.page.ReportSettingsProvider;
import com.fr.privilege.finegrain.WorkSheetPrivilegeControl;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.cellattr.CellExpandAttr;
import com.fr.report.cell.cellattr.highlight.HighlightGroup;
import com.fr.report.core.A.A_2;
import com.fr.report.core.A.B.A;
import com.fr.report.core.A.H;
import com.fr.report.core.ReportHF;
import com.fr.report.elementcase.AbstractElementCase;
import com.fr.report.elementcase.TemplateElementCase;
import com.fr.report.report.AbstractECReport;
import com.fr.report.stable.ReportAttrSet;
import com.fr.report.stable.ReportSettings;
import com.fr.report.stable.WorkSheetAttr;
import com.fr.script.Calculator;
import com.fr.script.CalculatorNameSpace;
import com.fr.stable.ArrayUtils;
import com.fr.stable.ColumnRow;
import com.fr.stable.DependenceProvider;
import com.fr.stable.Primitive;
import com.fr.stable.StringUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.html.Tag;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.ColumnRowRange;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UNIT;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;
import com.fr.web.core.ReportRepositoryDeal;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WidgetSessionIDInfor;
import com.fr.web.output.html.HTMLOutlet;
import com.fr.web.output.html.chwriter.PageCellWriter;
import com.fr.xml.SynchronizedStyleList;

import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FormElementCase extends AbstractElementCase implements
		TemplateElementCase, FormElementCaseProvider{

    public static final int DEFAULT_TOOLBAR_HEIGHT = 21;

    /**
     * Source of the form's data; getResultBook casts it to FormProvider, so a source of any other
     * type fails with ClassCastException. toImage fills it from the calculator when it is still
     * null.
     */
    private TableDataSource datasource;
    /**
     * Holds the report settings that getReportSettings and setReportSettings delegate to; readXML
     * recreates it if it has been set to null.
     */
    private ReportAttrSet reportAttrSet = new ReportAttrSet();

    /**
     * Created lazily by getWorkSheetAttr, and writeXML only writes it when non-null, so calling
     * the getter once makes the attribute part of the saved XML.
     */
    private WorkSheetAttr workSheetAttr = null;
    
    /**
     * Key under which this case's result is cached in the session info. Being transient, it is not
     * part of writeXML output; getName hides null as an empty string, but the lookups below use
     * the raw field.
     */
    private transient String name;
    
    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        if(name == null){
            return StringUtils.EMPTY;
        } else {
            return name;
        }
    }
    
    /**
     * Lazily creates an empty attribute object on first access, so the result is never null.
     */
    public WorkSheetAttr getWorkSheetAttr() {
		if(null == workSheetAttr) {
			workSheetAttr = new WorkSheetAttr();
		}
		return this.workSheetAttr;
	}

	public void setWorkSheetAttr(WorkSheetAttr workSheetAttr) {
		this.workSheetAttr = workSheetAttr;
	}

	/**
	 * Skips all work when a result is already cached under this case's name. Otherwise it runs the
	 * whole book and caches every result report under that report's own name, so the other element
	 * cases of the same book are filled in as a side effect.
	 */
	public void executeAll(WidgetSessionIDInfor info, Map<String, Object> reportParameterMap) {
		if(info.getElementCaseResult(this.name) != null) {
			return;
		}
		
		ResultWorkBook book = getResultBook(reportParameterMap);
        for(int i=0,size=book.getReportCount();i<size;i++) {
            FormElementCaseResultProvider resultSheet = (FormElementCaseResultProvider)book.getResultReport(i);
            info.putElementCaseResult(book.getReportName(i), resultSheet);
        }
	}
	
	private ResultWorkBook getResultBook(Map<String, Object> reportParameterMap) {
		if(reportParameterMap == null ) {
			// A null map becomes the immutable empty map, so the book is always given a non-null
			// parameter map.
			reportParameterMap = Collections.emptyMap();
		}
		return new A((FormProvider) this.datasource, reportParameterMap).B();
		
	}
	

	@Override
	public Object getCellElementValue(int col, int row) {
		CellElement e = this.getCellElement(col, row);
		// An absent cell reads as an empty string rather than null.
		return e == null ? StringUtils.EMPTY : e.getValue();
	}


	@Override
	public int resolveExpandAttr(WidgetSessionIDInfor info, String re) {
		ElementCaseResultWorkSheet sheet = (ElementCaseResultWorkSheet)info.getElementCaseResult(this.name);
		
		// 表丢了.
		if(sheet == null || StringUtils.isEmpty(re)) {
			return 0;
		}
		
		H sheetExecuter = sheet.getSe();
		A_2[] eles = sheetExecuter.A(ColumnRowRange.columnRow2Range(ColumnRow.valueOf(re)));
		
		return ArrayUtils.isEmpty(eles) ? 0 : this.getCellExpandDir(eles[0]);
	}

	@Override
	public Object resolveVariable(WidgetSessionIDInfor info, ColumnRowRange cp,
			CalculatorProvider c) {
		ElementCaseResultWorkSheet sheet = (ElementCaseResultWorkSheet)info.getElementCaseResult(this.name);
		
		// 表丢了.
		if(sheet == null) {
			return null;
		}
		
		H sheetExecuter = sheet.getSe();

		// Wraps the caller's calculator as a name space pushed onto the result calculator while
		// the cells are resolved, and removed again after. The ColumnRow attribute is removed
		// before cells are resolved; that change to the cached sheet's calculator persists.
		CalculatorNameSpace callerNameSpace = new CalculatorNameSpace((Calculator)c);
		
		sheetExecuter.calculator.pushNameSpace(callerNameSpace);
		sheetExecuter.calculator.removeAttribute(ColumnRow.class);
		
		A_2[] eles = sheetExecuter.A(cp);
		int len = ArrayUtils.getLength(eles);
		FArray fArray = new FArray();
		// Each matched cell adds its value once per unit of its expand size, so the returned array
		// lines up with the expanded area.
		for(int i = 0; i < len; i++) {
			Object value = getCellValue(eles[i]);
			
			// 按扩展单元格的宽度或高度重复取值
			int exp = getCellExpandSize(eles[i]);
			for(int j = 0; j < exp; j++) {
				fArray.add(value);
			}

		}
		sheetExecuter.calculator.removeNameSpace(callerNameSpace);
		return fArray;
	}
	
	/**
	 * Formulas are replaced by their computed result, and a null becomes Primitive.NULL, so every
	 * position in the array holds an object.
	 */
	private Object getCellValue(CellElement e) {
		Object value = e.getValue();
		if(value instanceof Formula) {
			value = ((Formula)value).getResult();
		}
		return value == null ? Primitive.NULL : value;
	}

	private int getCellExpandDir(CellElement ele) {
		CellExpandAttr expandAttr = ele.getCellExpandAttr();
		// A cell without expand attributes counts as direction 0.
		return expandAttr == null ? 0 : (int)expandAttr.getDirection();
	}
	
	private int getCellExpandSize(CellElement ele) {
		int expDir = getCellExpandDir(ele);
		
		// Direction 1 uses the column span and any other direction the row span; for example a
		// cell with direction 0 spanning 3 rows adds its value 3 times.
		return expDir == 1 ? ele.getColumnSpan() : ele.getRowSpan();
	}
    
	
	@Override
	public PageSetProvider generateNewPageSet(Map<String, Object> reportParameterMap, WidgetSessionIDInfor info) {
		if(info == null){
			return PageSetProvider.EMPTY_PAGE;
        }
		
		this.executeAll(info, reportParameterMap);
        
        FormElementCaseResultProvider result = info.getElementCaseResult(this.name);
        
        // 分析工作表本身错误或无数据列入
        if(result == null) {
        	return PageSetProvider.EMPTY_PAGE;
        } 
	
		return this.generateCachedPageset(result);
	}
	
	public PageSetProvider generateCachedPageset(FormElementCaseResultProvider result){
		// Copies this case's settings onto the result first so its page set is built with them.
		result.setReportSettings(this.getReportSettings());
		
		// Paper as large as an int FU allows, with zero margins, so the layout is made against an
		// effectively unbounded page.
		FU maxFU = FU.getInstance(Integer.MAX_VALUE);
		PaperSettingProvider paperSetting = this.initPaperSetting(maxFU, maxFU);
		
		return result.generateReportPageSet(paperSetting);
	}

	@Override
	public void toJsonTag(int pageNum, HttpServletRequest req,
			SessionIDInfor sessionIdInfo, PrintWriter out, String widgetname, PageSetProvider pageSet) {
        ReportPageProvider rp = pageSet.getPage(pageNum-1);
        rp = rp.deriveResolution(96);
        
		try {
			 out.write(rp.toJSONObject(new ReportRepositoryDeal(req, sessionIdInfo, 96)).toString());
		} catch (Exception e) {
			FRContext.getLogger().error(e.getMessage());
		}
		
		// The writer is flushed and closed here, so the caller cannot write to it afterwards.
		out.flush();
        out.close();
	}

	@Override
	public void toHtmlTag(int pageNum, HttpServletRequest req,
			SessionIDInfor sessionIdInfo, PrintWriter out, String widgetname, PageSetProvider pageSet) {
		
		ReportPageProvider rp = pageSet.getPage(pageNum-1);
        rp = rp.deriveResolution(96);
        
		Tag html = this.createAndfillPageContentTag(sessionIdInfo, rp, req, widgetname);
		JSONObject jo = new JSONObject();
		
		try {
			
			jo.put("htmlTag", html.toString());
			jo.put("totalPage", pageSet.size());
		} catch (Exception e) {
			FRContext.getLogger().error(e.getMessage());
		} 
		
        out.write(jo.toString());
        out.flush();
        out.close();
	}


    private PaperSettingProvider initPaperSetting(int paperWidth, int paperHeight) {
    	// Pixel sizes are converted at 96 DPI, the same resolution the pages are rendered at.
    	return this.initPaperSetting(FU.valueOfPix(paperWidth, 96), FU.valueOfPix(paperHeight, 96));
    }

	private PaperSettingProvider initPaperSetting(UNIT paperWidth, UNIT paperHeight) {
		// The paper setting is created through StableFactory by its registered name, then given
		// the size and zero margins.
		PaperSettingProvider ps = (PaperSettingProvider) StableFactory.createNewObject("PaperSetting");

        Margin margin = new Margin(UNIT.ZERO, UNIT.ZERO, UNIT.ZERO, UNIT.ZERO);
        ps.setPaperSize(new PaperSize(paperWidth, paperHeight));
        ps.setMargin(margin);

        return ps;
	}
    
    private Tag createAndfillPageContentTag(SessionIDInfor sessionID,
            ReportPageProvider reportPage, HttpServletRequest req, String reportName) {
        // The wrapping div carries the widget name as its id so the page content can be found by
        // that name.
        Tag div = new Tag("div").cls("pageContentDIV").ids(reportName);

        Repository repo = new ReportRepositoryDeal(req, sessionID, 96);
        PageCellWriter writer = new PageCellWriter(repo, 0, new ReportSettings(), false);
        boolean quirksMode = repo.getBrowser().isQuirksModel();
        // The browser's quirks mode is passed on to the cell writer.
        writer.setQuickModel(quirksMode);
        // 写内容  
        this.writeContent(div, reportPage, writer, repo);
        return div;
    }
    
    
    private void writeContent(Tag div, ReportPageProvider reportPage,
            PageCellWriter writer, Repository repo) {
        // 计算出位置的属性
        if(repo.getBrowser().shouldRelativePosition4ZoomCSS()){
            // Relative positioning is added only for browsers that need it for zoom CSS.
            div.css("position", "relative");
        }
        HTMLOutlet out = new HTMLOutlet(reportPage, writer, repo);
        // A page without page attributes gets no frozen column and row.
        out.setFrozenColumnRow(reportPage.getReportPageAttr() == null ? null : reportPage.getReportPageAttr().getFreezeColumnRow());
        out.setShowHeaderAndFooter(true);
        out.out(div);
    }
    
    
    
    public void readXML(XMLableReader reader){
    	// The superclass reads its own parts first; then child tags are dispatched by name, and
    	// tags not matched here are ignored.
    	super.readXML(reader);
    	
    	if(reader.isChildNode()){
            String tagName = reader.getTagName();
            
            if("ElementCase".equals(tagName)){
                this.readElementCase(reader);
            } else if("CellElementList".equals(tagName)){
                this.readCellElementList(reader);
            } else if("ReportAttrSet".equals(tagName)){
            	// Attribute objects may be null at this point, so they are created before being
            	// read into.
            	if(this.reportAttrSet == null) {
            		this.reportAttrSet = new ReportAttrSet();
            	}
                reader.readXMLObject(this.reportAttrSet);
            } else if("WorkSheetAttr".equals(tagName)){
            	if(this.workSheetAttr == null) {
            		this.workSheetAttr = new WorkSheetAttr();
            	}
            	reader.readXMLObject(this.workSheetAttr);
            }
    	}
    }
    
    private void readElementCase(XMLableReader reader){
        // Children nested inside an ElementCase tag are read by the superclass reader, as if they
        // appeared at this level.
        reader.readXMLObject(new XMLReadable() {

            public void readXML(XMLableReader reader) {
                if(reader.isChildNode()){
                	FormElementCase.super.readXML(reader);
                }
            }
            
        });
    }
    
    private void readCellElementList(XMLableReader reader) {
        reader.readXMLObject(new XMLReadable() {

            public void readXML(XMLableReader reader) {
                // Each child becomes a new template cell, added without refreshing old values.
                if(reader.isChildNode()){
                    DefaultTemplateCellElement dtce = new DefaultTemplateCellElement();
                    reader.readXMLObject(dtce);
                    FormElementCase.this.addCellElement((CellElement) dtce, false);
                }
            }
            
        });
    }
    
    public void cloneWithoutCellCase(AbstractECReport obj) throws CloneNotSupportedException {
        // A null target is ignored. Otherwise the target's block is named after this case, empty
        // when unnamed, and then receives the copy without cells.
        if(obj == null) {
            return;
        }
        obj.getBlock().setBlockName(this.getName());
    	super.cloneWithoutCellCase(obj.getBlock());
    }
    
    /**
     * 创建默认单元格
     */
    protected CellElement createDefaultCellElementCase() {
        return new DefaultTemplateCellElement();
    }
    
    public void writeXML(XMLPrintWriter writer) {
    	// After the superclass content, each attribute object is written only when present,
    	// matching the tags readXML accepts.
    	super.writeXML(writer);
    	
        if(this.reportAttrSet != null) {
        	this.reportAttrSet.writeXML(writer);
        }
    	
    	if(this.workSheetAttr != null) {
    		this.workSheetAttr.writeXML(writer);
    	}
    }
    
    public void writeStyleXML(XMLPrintWriter writer) {
        // Styles are written from the shared list that SynchronizedStyleList hands out, not from
        // this case; readStyleXML loads into the same list.
        SynchronizedStyleList.getSynchronizedStyleList().xmlizeStyleList(writer);
    }
    
    public void readStyleXML(XMLableReader reader) {
        SynchronizedStyleList.getSynchronizedStyleList().deXmlizeStyleList(reader);
    }


	@Override
	public BufferedImage toImage(Calculator c, int pw, int ph) {
		
		// 设置下数据源 
		if(this.datasource == null){
			// Taking the data source from the calculator stores it in this case, so later calls
			// reuse it.
			this.setTabledataSource((TableDataSource) c.getAttribute(TableDataSource.class));
		}
		
		ResultWorkBook book = getResultBook(Collections.<String, Object>emptyMap());
		
		// If no result report matches this case's name, this empty sheet is the one that gets laid
		// out.
		PageRWorkSheet pgws = new PageRWorkSheet();
        
		for(int i=0,size=book.getReportCount();i<size;i++) {
        	// Report names are compared ignoring case, and the first match wins.
        	if(ComparatorUtils.equalsIgnoreCase(book.getReportName(i), this.name)) {
        		pgws = (PageRWorkSheet)book.getResultReport(i);
        		break;
    		}
        }
        PageSetProvider ps = pgws.generateReportPageSet(this.initPaperSetting(pw, ph));
        
		return (BufferedImage) ps.getPage(0).deriveResolution(96).toImage(false, false);
	}

    
	public void setTabledataSource(TableDataSource datasource) {
		this.datasource = datasource;
	}

	public TableDataSource getTableDataSource() {
		return this.datasource;
	}

	public boolean isElementCaseReport() {
        return true;
    }
	
    /**
     * 插入元素
     * 
     */
    public void addCellElement(TemplateCellElement element) {
        // The single-argument form refreshes old values.
        this.addCellElement(element, true);
    }

    public void addCellElement(TemplateCellElement element, boolean oldValueRefresh) {
        // A null element is ignored.
        if (element == null) {
            return;
        }
        super.addCellElement(element, oldValueRefresh);
    }

    public boolean removeCellElement(TemplateCellElement tce) {
        if (tce == null) {
            // Removing null counts as success.
            return true;
        }
        return super.removeCellElement(tce);
    }
    
    public TemplateCellElement getTemplateCellElement(int columnIndex, int rowIndex) {
        // Column or row -1 is rejected with an exception rather than looked up.
        if (columnIndex == -1 || rowIndex == -1) {
            throw new UnsupportedOperationException();
        }
        return (TemplateCellElement) super.getCellElement(columnIndex, rowIndex);
    }
    
    public TemplateCellElement removeTemplateCellElement(int column, int row) {
        if (column == -1 || row == -1) {
            throw new UnsupportedOperationException();
        }
        return (TemplateCellElement) super.removeCellElement(column, row);
    }

    
    public String[] dependence(CalculatorProvider cal) {
        // Collects names from cell values, presents and highlight groups. Every cell is cast to
        // DefaultTemplateCellElement, and duplicates are dropped through a HashSet, so the order
        // of the result is not defined.
        Iterator ite = this.cellIterator();
        List<String> dependenceList = new ArrayList<String>();
        while(ite.hasNext()){
            DefaultTemplateCellElement dtce = (DefaultTemplateCellElement)ite.next();
            Object v =  dtce.getValue();
            if(v instanceof DependenceProvider){
            	dependenceList.addAll(Arrays.asList(((DependenceProvider)v).dependence(cal)));
            }
            Present p = dtce.getPresent();
            if(p != null){
            	dependenceList.addAll(Arrays.asList(p.dependence(cal)));
            }
            
            HighlightGroup hg = dtce.getHighlightGroup();
            if(hg !=null){
                dependenceList.addAll(Arrays.asList(hg.dependence(cal)));
            }
        }
        
        HashSet<String> dependSet = new HashSet<String>(dependenceList);
        return dependSet.toArray(new String[dependSet.size()]);
    }



	@Override
	public FineBook getBook() {
		throw new UnsupportedOperationException();
	}


	@Override
	public void setHeader(int index, ReportHF hf) {
		throw new UnsupportedOperationException();
		
	}


	@Override
	public void setFooter(int index, ReportHF hf) {
		throw new UnsupportedOperationException();
		
	}


	@Override
	public ReportHFProvider getHeader(int index) {
		throw new UnsupportedOperationException();
	}


	@Override
	public ReportHFProvider getFooter(int index) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void setReportSettings(ReportSettingsProvider settings) {
		this.reportAttrSet.setReportSettings(settings);
	}


	@Override
	public ReportSettingsProvider getReportSettings() {
		return this.reportAttrSet.getReportSettings();
	}
	
	@Override
	public Iterator iteratorOfElementCase() {
		throw new UnsupportedOperationException();
	}

	@Override
	public TemplateWorkBook getTemplateWorkBook() {
		throw new UnsupportedOperationException();
		
	}

	@Override
	public void setTemplateWorkBook(TemplateWorkBook workBook) {
		throw new UnsupportedOperationException();
		
	}

	@Override
	public WorkSheetPrivilegeControl getWorkSheetPrivilegeControl() {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void setWorkSheetPrivilegeControl(WorkSheetPrivilegeControl wpc) {
		throw new UnsupportedOperationException();
	}

}

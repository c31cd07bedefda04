package comm.web;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCopy {
  
  private DataInputStream in;
  private DataOutputStream out;
  
  public FileCopy() throws Exception{}
  
  /**
   * The target file is created or truncated, then filled in 1024-byte chunks.
   */
  public void start(String source, String target) throws Exception{
      in = new DataInputStream(new FileInputStream(source));
      out = new DataOutputStream(new FileOutputStream(target));
      
      byte[] buff = new byte[1024];
      int size;
      
      while( (size= in.read(buff)) > -1) {//읽은갯수가 있을동안 반복한다
        out.write(buff, 0, size);//0부터 size까지 를 파일에 출력
      }
  
      out.close();
      in.close();
  }
  
  
/*
 * 파일또는 디렉토리를 복사한다
 * source : 원본파일또는 디렉토리
 * target : 대상 파일 또는 디렉토리
 * */
  public void copy(File sourceF, File targetF){
    // sourceF must be an existing directory, since listFiles returns null otherwise. Existing
    // target files are overwritten.
    File[] listing = sourceF.listFiles();
    System.out.println("ff length: "+listing.length);
    for(File file : listing) {
      //대상 디렉토리 경로 + 파일명을 붙여서 새로운 file 객체 생성
      File targetFile = new File(targetF.getAbsolutePath() + File.separator + file.getName());
      
      // file이 디렉토리냐?
      if(file.isDirectory()) {
        //디렉토리를 생성한다
        targetFile.mkdir();
        // Recursion depth follows the nesting depth of the source tree.
        copy(file, targetFile);//copy함수를 다시 실행해서 재귀호출 한다
      }else{//디렉토리가 아니고 파일이다 - 복사를 한다
        FileInputStream fis = null;
        FileOutputStream fos = null;
        
        try{
          fis = new FileInputStream(file);
          fos = new FileOutputStream(targetFile);
          byte[] b = new byte[4096];//byte단위로 읽는다
          int cnt = 0;
          while((cnt = fis.read(b))!= -1){//반복문
            fos.write(b, 0, cnt);
          }
        }catch(Exception e){
          e.printStackTrace();
        }finally{
          //끝나고 나면 open을 닫는다
          try{
            if(fis != null) fis.close();
          }catch(IOException e){
            e.printStackTrace();
          }
          try{
            if(fos != null) fos.close();
          }catch(IOException e){
            e.printStackTrace();
          }
        }
      }
    }
  }

  
  
  /*
   * 디렉토리 또는 파일을 이동시킨다
   * fromFile : 원본파일 또는 디렉토리
   * toFile : 대상파일 또는 디렉토리
   * */
    public boolean copyAllDir(File fromFile, File toFile) {
        // Moves rather than copies. A non-empty directory needs a toFile that does not exist yet,
        // because mkdirs returns false for an existing path. An empty one is moved whole by a
        // single rename. The first failure returns false and leaves the entries moved so far at
        // the target.
        System.out.println("________________copyAllDir, fromFile: "+fromFile+", tofile: "+toFile);
        //파일 또는 디렉토리를 파악한다
        if(fromFile.isDirectory()){//true면 디렉토리다
          File[] files = fromFile.listFiles();//fromFile 하위의 파일명을 읽어와서 배열에 저장한다
          if(files != null && files.length != 0) {//하위 파일 또는 디렉토리가 있으면 실행
            
            //디렉토리를 생성하고 결과를 불린값으로 저장한다
            if(!toFile.mkdirs()) {
              return false;
            }
            
            //기존에 있던 파일들은 새롭게 만들어진 디렉토리로 옮겨진다
            for(File eachFile : files) {
              //새롭게 옮겨질 디렉토리와 하위 파일을 담는다
              File toFileChild = new File(toFile, eachFile.getName());
            
            /*
             * 재귀호출을 한다
             * 옮길 파일이 디렉토리인경우 
             */
              if(eachFile.isDirectory()){
              if(!copyAllDir(eachFile, toFileChild)){//안되면 false 리턴한다
                return false;
              }
              }else{
              //디렉토리가 아닌경우 파일을 새 위치로 Rename한다
              if(!eachFile.renameTo(toFileChild)) {
                return false;
              }
            }
          }
          
            
          // 모든 것이 끝나고 난후 원본 디렉토리는 삭제한다
            return fromFile.delete();
          }else{
          //하위 디렉토리 또는 밑에 파일(*.*)이 없는경우 디렉토리를 Rename한다
            return fromFile.renameTo(toFile);
          }
        }else{
          if((toFile.getParentFile() != null) && !toFile.getParentFile().isDirectory() && !toFile.getParentFile().mkdirs()) {
            return false;
          }
          return fromFile.renameTo(toFile);
        }
    }
    
    
    /*
     * 디렉토리 또는 파일을 이동시킨다
     * fromFile : 원본파일 또는 디렉토리
     * toFile : 대상파일 또는 디렉토리
     * newProjectCode : 변경할 프로젝트 코드
     * oldProjectCode : 기존 프로젝트 코드
     * */
      public boolean copyAllDirByNewProjectCode(File fromFile, File toFile, String newProjectCode, String oldProjectCode) {
        
        // Same move as copyAllDir, except that at every level a name starting with oldProjectCode
        // gets newProjectCode in its place. With old "AB12" and new "CD34", "AB12_x.dat" becomes
        // "CD34_x.dat"; other names are kept.
        if(fromFile.isDirectory()){
        	
          File[] files = fromFile.listFiles();
          
          if(files != null && files.length != 0) {
            
            //디렉토리를 생성하고 결과를 불린값으로 저장한다
            if(!toFile.mkdirs()) {
              return false;
            }
            
            // Both codes must be non-empty; this is checked only after toFile has been created.
            if( (newProjectCode == null) || ("".equals(newProjectCode))
            		|| (oldProjectCode == null) || ("".equals(oldProjectCode))) return false;
    				
    				int oldProjectCodeLength = oldProjectCode.length();
    				
            for(File eachFile : files) {
              
              String eachFileName = eachFile.getName();
              String newEachFileName = eachFileName; 
              
              
              if(eachFileName.length() >= oldProjectCode.length()) {            	
	            	// 이름이 기존 프로젝트 코드로 시작하면 새 프로젝트 코드로 바꾼다
	            	if(eachFileName.startsWith(oldProjectCode)) newEachFileName = newProjectCode+eachFileName.substring(oldProjectCodeLength, eachFileName.length());
            	}
              
              File toFileChild = new File(toFile, newEachFileName);
              
                if(eachFile.isDirectory()){
                  if(!copyAllDirByNewProjectCode(eachFile, toFileChild, newProjectCode, oldProjectCode)){
                    return false;
                  }
                }else{
                  if(!eachFile.renameTo(toFileChild)) {
                    return false;
                  }
                }
            
            
          }
          return fromFile.delete();
        }else{
          return fromFile.renameTo(toFile);
        }
      }else{
        if((toFile.getParentFile() != null) && !toFile.getParentFile().isDirectory() && !toFile.getParentFile().mkdirs()) {
          return false;
        }
        return fromFile.renameTo(toFile);
      }
    }
    
/*
 * 디렉토리 또는 파일을 이동시킨다
 * fromFile : 원본파일 또는 디렉토리
 * toFile : 대상파일 또는 디렉토리
 * */
public boolean XXXXXXXcopyAllDir(File fromFile, File toFile, String newProjectCode) {

    if(fromFile.isDirectory()){
      File[] files = fromFile.listFiles();//fromFile 하위의 파일명을 읽어와서 배열에 저장한다
      if(files != null && files.length != 0) {//하위 파일 또는 디렉토리가 있으면 실행
        
        //디렉토리를 생성하고 결과를 불린값으로 저장한다
        if(!toFile.mkdirs()) {
          return false;
        }
        
        System.out.println("___________________________"+files.length);
        for(File eachFile : files) {
          String eachFileName = eachFile.getName();
          //.svn 제외
          if( !".svn".equals(eachFileName) && eachFileName.length() >= 5) {
            
            String newEachFileName = newProjectCode+eachFileName.substring(5, eachFileName.length());
            System.out.println("____oldName: "+eachFileName+", newEachFileName: "+newEachFileName);
        
            File toFileChild = new File(toFile, eachFile.getName());
            if(eachFile.isDirectory()){
              System.out.println("__is Directory");
              if(!copyAllDir(eachFile, toFileChild)){
                return false;
              }
            }else{
              System.out.println("__is File");
              if(!eachFile.renameTo(toFileChild)) {
                return false;
              }
            }
          }
          
        }
        // True only if every entry was moved and the emptied source directory could be deleted.
        return fromFile.delete();
      }else{
        return fromFile.renameTo(toFile);
      }
    }else{
      if((toFile.getParentFile() != null) && !toFile.getParentFile().isDirectory() && !toFile.getParentFile().mkdirs()) {
        return false;
      }
      return fromFile.renameTo(toFile);
    }
  }
  
}

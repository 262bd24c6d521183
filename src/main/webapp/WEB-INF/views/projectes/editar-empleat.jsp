<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<h2><j:outputText text="#{msgs['assignacio.editar']}" /></h2>
<p>
	<j:outputText id="projecte" text="#{projecte.nom}" />:
	<j:outputText id="empleat" text="#{projEmp.empleat.nom}" /> <j:outputText text="#{projEmp.empleat.cognom1}" />
	(<j:outputText id="perfil" text="#{projEmp.perfil.nom}" />)
</p>
<j:form name="editarAssignacio">
	<p>
		<j:label forId="datepicker_dataInici" text="#{msgs['assignacio.dataInici']}" />
		<j:inputDate id="dataInici" name="dataInici" value="#{projEmp.dataInici}" required="true" requiredMessage="#{msgs['camp.obligatori']}" />
		<j:label forId="datepicker_dataFi" text="#{msgs['assignacio.dataFi']}" />
		<j:inputDate id="dataFi" name="dataFi" value="#{projEmp.dataFi}" />
		<j:label forId="valoracio" text="#{msgs['assignacio.valoracio']}" />
		<j:inputText id="valoracio" name="valoracio" value="#{projEmp.valoracio}" size="4" />
	</p>
	<j:commandButton action="#{adminProjectes.guardarEmpleat}" label="#{msgs['boto.desar']}">
		<j:param name="id" value="#{projecte.id}" />
		<j:param name="idProjEmp" value="#{projEmp.id}" />
	</j:commandButton>
</j:form>

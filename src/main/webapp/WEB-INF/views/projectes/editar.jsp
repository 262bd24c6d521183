<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<h2><j:outputText text="#{msgs['projecte.editar']}" /></h2>
<j:form name="editarProjecte">
	<p>
		<j:label forId="codi" text="#{msgs['projecte.codi']}" />
		<j:outputText id="codi" text="#{projecte.codi}" />
		<j:label forId="nom" text="#{msgs['projecte.nom']}" />
		<j:inputText id="nom" name="nom" value="#{projecte.nom}" maxlength="50" required="true" requiredMessage="#{msgs['camp.obligatori']}" />
	</p>
	<p>
		<j:label forId="idEmpleat" text="#{msgs['projecte.cap']}" />
		<j:select id="idEmpleat" name="idEmpleat" value="#{projecte.capProjecte.id}">
			<j:options elements="#{empleats}" var="e" value="#{e.id}" label="#{e.nom}" />
		</j:select>
	</p>
	<p>
		<j:label forId="datepicker_dataObertura" text="#{msgs['projecte.dataObertura']}" />
		<j:inputDate id="dataObertura" name="dataObertura" value="#{projecte.dataObertura}" required="true" requiredMessage="#{msgs['camp.obligatori']}" />
		<j:label forId="datepicker_dataTancament" text="#{msgs['projecte.dataTancament']}" />
		<j:inputDate id="dataTancament" name="dataTancament" value="#{projecte.dataTancament}" />
	</p>
	<j:commandButton action="#{adminProjectes.editarProjecte}" label="#{msgs['boto.desar']}">
		<j:param name="id" value="#{projecte.id}" />
	</j:commandButton>
</j:form>

<h3><j:outputText text="#{msgs['projecte.empleats']}" /></h3>
<j:dataTable id="assignacions" elements="#{projecte.projecteEmpleats}" var="pe" emptyMessage="#{msgs['llistat.buit']}">
	<j:column title="#{msgs['assignacio.empleat']}" value="#{pe.empleat.nom}" />
	<j:column title="#{msgs['assignacio.dataInici']}" value="#{pe.dataInici}" />
	<j:column title="#{msgs['assignacio.dataFi']}" value="#{pe.dataFi}" />
	<j:column title="#{msgs['assignacio.perfil']}" value="#{pe.perfil.nom}" />
	<j:column title="#{msgs['assignacio.valoracio']}" value="#{pe.valoracio}" />
	<j:columnAction action="#{adminProjectes.editarProjEmpleat}" actionText="#{msgs['accio.editar']}">
		<j:param name="id" value="#{pe.projecte.id}" />
		<j:param name="idProjEmp" value="#{pe.id}" />
	</j:columnAction>
</j:dataTable>

<h3><j:outputText text="#{msgs['projecte.assignar']}" /></h3>
<j:form name="assignarEmpleat">
	<p>
		<j:label forId="idEmpleatAssignat" text="#{msgs['assignacio.empleat']}" />
		<j:select id="idEmpleatAssignat" name="idEmpleat" emptyOption="true" emptyOptionLabel="#{msgs['select.cap']}">
			<j:options elements="#{empleats}" var="e" value="#{e.id}" label="#{e.nom}" />
		</j:select>
		<j:label forId="datepicker_dataInici" text="#{msgs['assignacio.dataInici']}" />
		<j:inputDate id="dataInici" name="dataInici" />
		<j:label forId="datepicker_dataFi" text="#{msgs['assignacio.dataFi']}" />
		<j:inputDate id="dataFi" name="dataFi" />
	</p>
	<j:commandButton action="#{adminProjectes.afegirEmpleat}" label="#{msgs['boto.assignar']}">
		<j:param name="id" value="#{projecte.id}" />
	</j:commandButton>
</j:form>
